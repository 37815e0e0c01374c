/*
 * Runs a tap-two-cards matching game over WordPairEntity cards laid out in three columns, while a
 * 10 ms tick timer posts the elapsed time as text on the LiveDataBus channel "pair_count". A first
 * tap marks a card; a second tap sends both uuids to StudyManagerServiceFactory.association. A
 * "200" reply hides the pair, and any other reply shakes both cards on the next rebind. Clicks and
 * server replies change firstPos, secondPos, errorFirst, errorSecond and successPos, which convert
 * reads once notifyDataSetChanged forces a redraw. When every card is matched, the timer stops and
 * a dialog offers a restart from the saved starting list.
 */
package cn.tellazo.bzshchild.adapter;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import cn.tellazo.basiclib.api.BaseScalarResponse;
import cn.tellazo.basiclib.util.ActivityUtils;
import cn.tellazo.basiclib.util.LiveDataBus;
import cn.tellazo.bzshchild.R;
import cn.tellazo.bzshchild.api.StudyManagerServiceFactory;
import cn.tellazo.bzshchild.entity.WordPairEntity;
import cn.tellazo.bzshchild.utils.RegxUtils;
import cn.tellazo.bzshchild.utils.TipHelp;
import cn.tellazo.bzshchild.widght.PairSuccessDialog;

import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PariAdapter extends BaseQuickAdapter<WordPairEntity, BaseViewHolder> {

    //保存配对成功的选项
    private List<Integer> successPos = new ArrayList<>();

    //原始数据，重新开始时使用
    private List<WordPairEntity> oldEntity = new ArrayList<>();

    /**
     * Optional; when it is null, match progress is simply not reported.
     */
    private PairListener pairListener;

    /**
     * Position of the first tapped card, or -1 when nothing is selected; the second one's while
     * the server is asked about the pair, or -1.
     */
    private int firstPos = -1;
    private int secondPos = -1;

    //计时
    private Disposable disposable;
    /**
     * Elapsed milliseconds, counted as 10 per delivered tick rather than read from a clock.
     */
    private long time = 0;
    private boolean pairSuccess = false;

    /**
     * Holder last bound at each adapter position; pairSuccess uses it to reach both matched cards'
     * views directly, without a rebind.
     */
    private Map<Integer, BaseViewHolder> baseViewHolders = new HashMap<>();

    public PariAdapter(int layoutResId, @Nullable List<WordPairEntity> data) {
        super(layoutResId, data);
        // Keeps a separate copy of the starting cards so that a restart can rebuild the board from
        // it.
        oldEntity.addAll(data);

        // Starts timing as soon as the adapter is built; interval with a zero delay fires at once,
        // so the first post reads "0.01秒".
        disposable =
                Observable.interval(0, 10, TimeUnit.MILLISECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Long>() {
                            @Override
                            public void accept(Long aLong) throws Exception {
                                time += 10;
                                // Example: after 153 ticks time is 1530, and the posted text is
                                // "1.53秒".
                                LiveDataBus.get()
                                        .with("pair_count", String.class)
                                        .postValue((double) time / 1000 + "秒");
                            }
                        });
    }

    public void setPairListener(PairListener pairListener) {
        this.pairListener = pairListener;
    }

    //配错的两个词语的pos
    private int errorFirst = -1;
    /**
     * Positions of a rejected pair; each is reset to -1 by the first bind that shakes its card, so
     * the shake plays only once.
     */
    private int errorSecond = -1;

    @Override
    protected void convert(@NotNull BaseViewHolder helper, @Nullable WordPairEntity item) {
        // A null word binds as empty text.
        String word = StringUtils.isEmpty(item.getWord()) ? "" : item.getWord();
        baseViewHolders.put(helper.getAdapterPosition(), helper);
        char[] chars = word.toCharArray();
        StringBuilder wordStringBuilder = new StringBuilder();

        // Inserts a line break after each space, comma, semicolon, question mark, period and the
        // other listed separator, so "How are you?" becomes three lines plus a trailing break.
        for (char aChar : chars) {
            wordStringBuilder.append(aChar);
            if (aChar == ' ' || aChar == ','|| aChar == ';'|| aChar == 0x0060|| aChar == '?' || aChar == '.') {
                wordStringBuilder.append("\n");
            }
        }

        helper.setText(R.id.word, wordStringBuilder.toString());
        int adapterPosition = helper.getAdapterPosition();
        //左侧
        int[] left = {0, 3, 6, 9};
        //中间
        int[] center = {1, 4, 7};
        //右侧
        int[] right = {2, 5, 8};

        // Matched cards go INVISIBLE rather than GONE, so they keep their grid slot and the other
        // cards do not shift; the early return skips styling, the click listener and text sizing
        // for them.
        if (successPos.contains(helper.getAdapterPosition())) {
            helper.itemView.setVisibility(View.INVISIBLE);
            return;
        } else {
            helper.itemView.setVisibility(View.VISIBLE);
        }

        if (helper.getAdapterPosition() == errorFirst) {
            errorFirst = -1;
            startShakeByViewAnim(helper.itemView, 1, 1, 10, 1000);
        }

        if (helper.getAdapterPosition() == errorSecond) {
            errorSecond = -1;
            startShakeByViewAnim(helper.itemView, 1, 1, 10, 1000);
        }

        // Positions 0 to 11 form three columns by position mod 3, so 9 is left, 10 center and 11
        // right; each column has its own colours, and the card at firstPos takes the bordered
        // variant of its background.
        if (adapterPosition == left[0] || adapterPosition == left[1] || adapterPosition == left[2] || adapterPosition == left[3]) {
            if (adapterPosition == firstPos) {
                helper.itemView.setBackgroundResource(R.drawable.radius_ecebff_pair_board);
            } else {
                helper.itemView.setBackgroundResource(R.drawable.radius_ecebff_pair);
            }
            helper.setTextColor(R.id.word, Color.parseColor("#FFA392C9"));
        }
        if (adapterPosition == center[0] || adapterPosition == center[1] || adapterPosition == center[2] || adapterPosition == 10) {
            if (adapterPosition == firstPos) {
                helper.itemView.setBackgroundResource(R.drawable.radius_ffebe4_pair_board);
            } else {
                helper.itemView.setBackgroundResource(R.drawable.radius_ffebe4_pair);
            }
            helper.setTextColor(R.id.word, Color.parseColor("#FFFF845E"));
        }
        if (adapterPosition == right[0] || adapterPosition == right[1] || adapterPosition == right[2] || adapterPosition == 11) {

            if (adapterPosition == firstPos) {
                helper.itemView.setBackgroundResource(R.drawable.radius_fef3da_pair_board);
            } else {
                helper.itemView.setBackgroundResource(R.drawable.radius_fef3da_pair);
            }
            helper.setTextColor(R.id.word, Color.parseColor("#FFFA9F22"));
        }

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the selected card again, or any card while a pair is being checked, is
                // ignored. The first tap selects and rebinds to draw the border. The second tap
                // sends both uuids to the server.
                if (firstPos == helper.getAdapterPosition() || secondPos != -1) {
                    return;
                }
                if (firstPos == -1) {
                    firstPos = helper.getAdapterPosition();
                    notifyDataSetChanged();
                } else {
                    secondPos = helper.getAdapterPosition();
                    // Both uuids are looked up in getData() by position, the second one from the
                    // holder's current position.
                    doPair(helper, getData().get(firstPos).getUuid(), getData().get(helper.getAdapterPosition()).getUuid());
                }
            }
        });

        TextView mWord = helper.getView(R.id.word);
        // Chinese words shrink with character count: 2 characters give 40sp, 3 give 25sp, 4 give
        // 20sp, 5 give 16sp, and 1 or 6 or more give 15sp.
        if (RegxUtils.isChinese(word)) {
            if (word.length() == 2) {
                mWord.setTextSize(TypedValue.COMPLEX_UNIT_SP, 40);
            } else if (word.length() == 3) {
                mWord.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
            } else if (word.length() == 4) {
                mWord.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            } else if (word.length() == 5) {
                mWord.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            } else {
                mWord.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            }

        } else {
            word.split(" ");
            // Other words use 25sp for lengths 2 to 6 and 12sp from 7 up, because the else branch
            // is reached only after the first test fails; lengths 0 and 1 leave the size
            // unchanged.
            if (word.length() >= 2 && word.length() < 7) {
                mWord.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
            } else if (word.length() >= 6) {
                mWord.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            }
        }
    }

    /**
     * Fades a matched card out over one second; the card is marked INVISIBLE at once, so it stays
     * hidden after the fade ends.
     */
    private void doAnim(View success) {
        AlphaAnimation animation = new AlphaAnimation(1, 0);
        animation.setDuration(1000);
        success.startAnimation(animation);
        success.setVisibility(View.INVISIBLE);
    }

    private void pairSuccess(BaseViewHolder helper) {
        // Two entries are stored per match, so successPos.size() / 2 is the pair count, for
        // example 3 after the third match.
        successPos.add(firstPos);
        successPos.add(helper.getAdapterPosition());

        // Paints both matched cards with the success background through the held views, then fades
        // them, without waiting for a rebind.
        baseViewHolders.get(firstPos).itemView.setBackgroundResource(R.drawable.radius_1a30c648_pair);
        doAnim(baseViewHolders.get(firstPos).itemView);

        baseViewHolders.get(helper.getAdapterPosition()).itemView.setBackgroundResource(R.drawable.radius_1a30c648_pair);
        doAnim(baseViewHolders.get(helper.getAdapterPosition()).itemView);

        firstPos = -1;
        pairSuccess = true;

        // Reports the number of matched pairs so far; on a 12-card board it reports 1 through 6.
        if (pairListener != null) {
            pairListener.pairSuccess(successPos.size() / 2);
        }

        // The round is over once successPos holds every position, for example 12 entries for 12
        // cards.
        if (successPos.size() == getData().size()) {
            LiveDataBus.get()
                    .with("pair_count", String.class)
                    .postValue("完成");
            //停止计时
            if(disposable != null && !disposable.isDisposed()){
                disposable.dispose();
            }
            //弹窗
            PairSuccessDialog pairSuccessDialog = new PairSuccessDialog();
            // Hands the dialog the elapsed milliseconds as they stood when the timer was disposed.
            pairSuccessDialog.setTime(time);

            pairSuccessDialog.setOnRestartListener(new PairSuccessDialog.OnRestartListener() {
                @Override
                public void onRerestart() {
                    //重新来一次
                    disposable.dispose();

                    // A restart copies oldEntity into a new list, so the saved starting cards are
                    // never the list the adapter holds.
                    List<WordPairEntity> mDatas = new ArrayList<>();
                    mDatas.addAll(oldEntity);
                    successPos.clear();

                    if (pairListener != null) {
                        pairListener.pairSuccess(1);
                    }

                    setNewData(mDatas);
                    notifyDataSetChanged();

                    // Resets the counter before the new interval starts, so its first tick posts
                    // "0.01秒" again.
                    time = 0;

                    disposable =
                            Observable.interval(0, 10, TimeUnit.MILLISECONDS)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Consumer<Long>() {
                                        @Override
                                        public void accept(Long aLong) throws Exception {
                                            time += 10;
                                            LiveDataBus.get().with("pair_count",
                                                    String.class).postValue((double) time / 1000 + "秒");
                                        }
                                    });

                }
            });

            // The top activity must be an AppCompatActivity, because it is cast to reach its
            // support FragmentManager.
            pairSuccessDialog.show(((AppCompatActivity) ActivityUtils.getTopActivity()).
                    getSupportFragmentManager(), "");
        }
    }

    /**
     * Asks the server whether two cards match. Both callbacks clear secondPos first, so taps are
     * accepted again, and both clear firstPos, so no card stays selected.
     */
    private void doPair(BaseViewHolder helper, String uuid1, String uuid2) {
        StudyManagerServiceFactory.association(uuid1, uuid2)
                .subscribe(new Consumer<BaseScalarResponse>() {
                    @Override
                    public void accept(BaseScalarResponse baseScalarResponse) throws Exception {
                        secondPos = -1;
                        // Only the scalar string "200" counts as a match; any other reply is a
                        // wrong pair.
                        if ("200".equals(baseScalarResponse.getScalar())) {
                            pairSuccess(helper);
                        } else {
                            // Records the rejected pair before notifyDataSetChanged, so the rebind
                            // of each card shakes it and drops the selection border.
                            errorFirst = firstPos;
                            errorSecond = helper.getAdapterPosition();
                            firstPos = -1;
                            notifyDataSetChanged();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        secondPos = -1;
                        // A failed request vibrates for one second and clears the selection
                        // without shaking, since errorFirst and errorSecond are left unchanged.
                        TipHelp.vibrator(ActivityUtils.getTopActivity(), 1000);
                        firstPos = -1;
                        notifyDataSetChanged();
                    }
                });
    }

    /**
     * Wobbles a view by scaling from scaleSmall to scaleLarge (1 to 1 here, so the size does not
     * change) while rotating between -shakeDegrees and +shakeDegrees about its centre.
     */
    private void startShakeByViewAnim(View view, float scaleSmall, float scaleLarge, float shakeDegrees, long duration) {
        if (view == null) return;
        Animation scale = null;
        Animation rotate = null;

        scale = new ScaleAnimation(scaleSmall, scaleLarge, scaleSmall, scaleLarge);
        rotate = new RotateAnimation(-shakeDegrees, shakeDegrees,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

        scale.setDuration(duration);
        // Each swing lasts duration / 10 and reverses; with 1000 ms and 10 repeats that gives 11
        // swings of 100 ms, about 1.1 s in total.
        rotate.setDuration(duration / 10);
        rotate.setRepeatMode(Animation.REVERSE);
        rotate.setRepeatCount(10);

        // Passing false lets scale and rotate keep their own interpolators instead of sharing the
        // set's.
        AnimationSet animSet = new AnimationSet(false);
        animSet.addAnimation(scale);
        animSet.addAnimation(rotate);

        view.startAnimation(animSet);
    }

    /**
     * Stops the timer; the screen calls it when it is destroyed.
     */
    public void stopTimer() {
        // Disposes whichever interval is current, including one started by a restart, because the
        // field is reassigned there.
        disposable.dispose();
    }

    //配对成功的回调
    public interface PairListener {
        /**
         * count is successPos.size() / 2 after a match, and 1 when a round restarts.
         */
        void pairSuccess(int count);
    }


}
