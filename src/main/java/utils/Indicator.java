/*
 * Base for animated indicators: attachTo stores the view that the size getters and invalidateView
 * read, so it must be called before any of them.
 */
package utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

public abstract class Indicator{

    private View view;

    public abstract void start();

    public abstract void stop();

    public abstract void drawIndicator(Canvas canvas, Paint paint);

    public void attachTo(View view){
        this.view = view;
    }

    public int getViewWidth(){
        return view.getWidth();
    }

    public int getViewHeight(){
        return view.getHeight();
    }

    public void invalidateView(){
        view.postInvalidate();
    }
}
