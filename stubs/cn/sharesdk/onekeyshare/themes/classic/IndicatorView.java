// Stand-in for OnekeyShare's classic IndicatorView (not served here): one dot per page, the current one darker.
package cn.sharesdk.onekeyshare.themes.classic;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

public class IndicatorView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int screenCount;
    private int currentScreen;

    public IndicatorView(Context context) {
        super(context);
    }

    public void setScreenCount(int count) {
        screenCount = count;
        invalidate();
    }

    public void onScreenChange(int currentScreen, int lastScreen) {
        this.currentScreen = currentScreen;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (screenCount <= 1) return;
        float r = getHeight() / 8f, gap = r * 4;
        float x = (getWidth() - gap * (screenCount - 1)) / 2;
        for (int i = 0; i < screenCount; i++) {
            paint.setColor(i == currentScreen ? 0xff666666 : 0xffcccccc);
            canvas.drawCircle(x + gap * i, getHeight() / 2f, r, paint);
        }
    }
}
