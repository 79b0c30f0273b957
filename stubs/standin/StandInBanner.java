package standin;

import android.content.Context;
import android.view.View;

/**
 * Stand-in, not an ad SDK: the banner view behind the ad SDK stand-ins. A load answers later on
 * the main thread: an empty id fails, any other shows a plain solid strip. Until then it takes no
 * room.
 */
public class StandInBanner extends View {

    private boolean loaded;

    public StandInBanner(Context context) {
        super(context);
    }

    protected void load(final String adUnitId, final Runnable onFailed) {
        StandInInterstitial.later(() -> {
            if (adUnitId == null || adUnitId.isEmpty()) {
                onFailed.run();
            } else {
                loaded = true;
                setBackgroundColor(0xFF37474F);
                requestLayout();
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = loaded ? (int) (50 * getResources().getDisplayMetrics().density) : 0;
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), height);
    }
}
