/*
 * Provides a RelativeLayout that draws a label over its contents through LabelViewHelper. The
 * constructors chain down to the three-argument one, which builds the helper from the XML
 * attributes, so label settings in layout files apply. Each getter and setter forwards to that
 * helper, and the setters also pass this view along to it.
 */
package mobi.belmevex.easykorean.view.bottombehavior;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.lid.lib.LabelViewHelper;

public class LabelRelativeView extends RelativeLayout {

    LabelViewHelper utils ;

    public LabelRelativeView(Context context) {
        // A code-built view gets null attributes, so the helper starts from its own defaults.
        this(context,null);
    }

    public LabelRelativeView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public LabelRelativeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        utils = new LabelViewHelper(context,attrs,defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The label is drawn after the children, so it sits on top of them, sized to the measured
        // width and height. As a ViewGroup, this view skips onDraw while it is marked
        // will-not-draw, so the label shows only when drawing is enabled, for example by a
        // background.
        utils.onDraw(canvas,getMeasuredWidth(),getMeasuredHeight());
    }

    public void setLabelHeight(int LabelHeight){
        utils.setLabelHeight(this,LabelHeight);
    }

    public int getLabelHeight(){
        return utils.getLabelHeight();
    }

    public void setLabelDistance(int LabelDistance){
        utils.setLabelDistance(this,LabelDistance);
    }

    public int getLabelDistance(){
        return utils.getLabelDistance();
    }

    public boolean isLabelVisual(){
        return utils.isLabelVisual();
    }

    public void setLabelVisual(boolean labelVisual){
        utils.setLabelVisual(this,labelVisual);
    }

    public int getLabelOrientation(){
        return utils.getLabelOrientation();
    }

    public void setLabelOrientation(int LabelOrientation){
        utils.setLabelOrientation(this,LabelOrientation);
    }

    public int getLabelTextColor(){
        return utils.getLabelTextColor();
    }

    public void setLabelTextColor(int LabelTextColor){
        utils.setLabelTextColor(this,LabelTextColor);
    }

    public int getLabelBackgroundColor(){
        return utils.getLabelBackgroundColor();
    }

    public void setLabelBackgroundColor(int LabelBackgroundColor){
        utils.setLabelBackgroundColor(this,LabelBackgroundColor);
    }

    public String getLabelText(){
        return utils.getLabelText();
    }

    public void setLabelText(String LabelText){
        utils.setLabelText(this,LabelText);
    }

    public int getLabelTextSize(){
        return utils.getLabelTextSize();
    }

    public void setLabelTextSize(int LabelTextSize){
        utils.setLabelTextSize(this,LabelTextSize);
    }
}
