/*
 * Builds a fresh ColorDecoration for each position and lets subclasses fill it in
 * drawColorDecoration, so positions never share decoration state.
 */
package cn.tellazo.basiclib.base.mullist.decoration;

public abstract class ColorItemDecoration extends AbsItemDecoration {

    @Override
    public Decoration getItemOffsets(int position) {
        ColorDecoration colorDecoration = new ColorDecoration();
        drawColorDecoration(position,colorDecoration);
        return colorDecoration;
    }


    public abstract void drawColorDecoration(int pos, ColorDecoration decoration);
}
