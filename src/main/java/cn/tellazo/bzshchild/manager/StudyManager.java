/*
 * Keeps the current study session in one static instance: the word list being drilled, a local
 * list of wrongly answered words, and a restudy flag. init, setNewStudy and setReStudy all do the
 * same thing: each replaces the instance, which drops the previous error list and resets the flag
 * to false. getErrorWordList asks the server for any remaining error words. If none remain, it
 * requests the reward and shows the success dialog; otherwise it starts a restudy session with
 * those words.
 */
package cn.tellazo.bzshchild.manager;

import androidx.appcompat.app.AppCompatActivity;

import cn.tellazo.basiclib.api.BaseListResponse;
import cn.tellazo.basiclib.api.BaseScalarResponse;
import cn.tellazo.basiclib.exception.ExceptionHandle;
import cn.tellazo.basiclib.util.ActivityUtils;
import cn.tellazo.basiclib.util.ToastUtils;
import cn.tellazo.bzshchild.api.StudyManagerServiceFactory;
import cn.tellazo.bzshchild.entity.WordEntity;
import cn.tellazo.bzshchild.ui.WriteEnglishWordActivity;
import cn.tellazo.bzshchild.widght.StudySuccessDialog;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class StudyManager {
    /**
     * Null until one of the three static setters runs; getInstance does not store an instance
     * here.
     */
    private static StudyManager studyManager;

    private List<WordEntity> wordEntities;
    private List<WordEntity> newWordEntities;
    private List<WordEntity> reStudyWordEntities;
    private boolean isRestudy = false;
    private List<WordEntity> errorList = new ArrayList<>();

    private StudyManager(List<WordEntity> wordEntities) {
        this.wordEntities = wordEntities;
    }

    public static void init(List<WordEntity> wordEntities) {
        studyManager = new StudyManager(wordEntities);
    }

    public static void setNewStudy(List<WordEntity> wordEntities) {
        studyManager = new StudyManager(wordEntities);
    }

    public static void setReStudy(List<WordEntity> wordEntities) {
        studyManager = new StudyManager(wordEntities);
    }

    /**
     * With no session set, this shows a toast and returns a fresh empty instance that is not
     * stored, so error words or a restudy flag set on it are lost at the next call.
     */
    public static StudyManager getInstance() {
        if (null == studyManager) {
            ToastUtils.showShort("没有单词相关数据");
            return new StudyManager(new ArrayList<>());
        }
        return studyManager;
    }

    public void finishStudy() {

    }

    public List<WordEntity> getWordEntity() {
        return wordEntities;
    }

    /**
     * 错词列表本地保存
     */
    public void putErrorWordList(WordEntity wordEntity) {
        // Duplicates are found by uuid with a linear scan. Adding words with uuids a, then b, then
        // a again leaves the list as [a, b] and keeps the first object.
        for (WordEntity entity :
                errorList) {
            if (entity.getUuid().equals(wordEntity.getUuid())) {
                return;
            }
        }
        errorList.add(wordEntity);
    }

    /**
     * 清除错词列表
     */
    public void clearErrorWordList() {
        errorList.clear();
    }

    /**
     * 获取错词本地列表
     */
    public List<WordEntity> getLocalErrorList() {
        // Returns the live list, not a copy, so changes the caller makes show up here, and
        // clearErrorWordList empties the list the caller holds.
        return errorList;
    }

    /**
     * 获取错词列表
     */

    public void getErrorWordList() {
        StudyManagerServiceFactory.errorList()
                .subscribe(new Consumer<BaseListResponse<WordEntity>>() {
                    @Override
                    public void accept(BaseListResponse<WordEntity> response) throws Exception {
                        // An empty server list means no error words remain. winGold("1") is
                        // requested, and the success dialog is shown as a non-restudy dialog
                        // whether that call succeeds or fails.
                        if (response.getData().isEmpty()) {
                            StudyManagerServiceFactory.winGold("1")
                                    .subscribe(new Consumer<BaseScalarResponse>() {
                                                   @Override
                                                   public void accept(BaseScalarResponse response) throws Exception {
                                                       StudySuccessDialog studySuccessDialog = new StudySuccessDialog();
                                                       studySuccessDialog.setIsRestudy(false);
                                                       // The cast requires the top activity to be an
                                                       // AppCompatActivity so that its support fragment
                                                       // manager can host the dialog.
                                                       studySuccessDialog.show(((AppCompatActivity) ActivityUtils.getTopActivity()).getSupportFragmentManager(), "");
                                                   }
                                               }
                                            , new Consumer<Throwable>() {
                                                @Override
                                                public void accept(Throwable e) throws Exception {
                                                    StudySuccessDialog studySuccessDialog = new StudySuccessDialog();
                                                    studySuccessDialog.setIsRestudy(false);
                                                    studySuccessDialog.show(((AppCompatActivity) ActivityUtils.getTopActivity()).getSupportFragmentManager(), "");
                                                }
                                            });

                        } else {
                            ToastUtils.showShort("还有错误单词:" + response.getData().size());
                            // This replaces the singleton with the remaining error words, drilled
                            // again as a restudy. setIsRestudy must come after it: the flag lives
                            // on the instance, so setting it earlier would affect the replaced one.
                            StudyManager.setNewStudy(response.getData());
                            StudyManager.getInstance().setIsRestudy(true);
                            ActivityUtils.startActivity(WriteEnglishWordActivity.class);
                            // The top activity is finished right after the new screen is
                            // requested, so the current screen does not stay on the back stack.
                            ActivityUtils.finishActivity(ActivityUtils.getTopActivity());
                        }
                    }
                }, new Consumer<Throwable>() {
                    // A failed request is shown as a toast; no dialog and no navigation.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtils.showShort(ExceptionHandle.handleException(throwable).getMsg());
                    }
                });
    }

    /**
     * Only the current instance holds the flag; replacing the session through any of the static
     * setters resets it to false.
     */
    public void setIsRestudy(boolean status) {
        this.isRestudy = status;
    }

    public boolean getIsRestudy() {
        return isRestudy;
    }
}
