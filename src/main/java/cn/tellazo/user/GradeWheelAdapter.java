package cn.tellazo.user;

import android.content.Context;

import cn.tellazo.basiclib.api.user.GradeResponse;
import cn.tellazo.basiclib.widget.wheelview.AbstractWheelTextAdapter;

import java.util.List;

/**
 * The grade wheel of GradeDialog: one row per grade, showing its name.
 */
public class GradeWheelAdapter extends AbstractWheelTextAdapter {

    private final List<GradeResponse> list;

    public GradeWheelAdapter(Context context, List<GradeResponse> list) {
        super(context);
        this.list = list;
    }

    @Override
    public int getItemsCount() {
        return list.size();
    }

    @Override
    protected CharSequence getItemText(int index) {
        return list.get(index).getName();
    }
}
