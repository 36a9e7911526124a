/*
 * Shows one image full screen in a zoomable PhotoView. The image address comes from the
 * "imagecontent" intent extra, and Glide loads it with a logo placeholder until it arrives. Taps
 * show the tap position as percentages in a toast, flings are logged, and matrix changes are
 * ignored.
 */
package stock.bazar.katomaran;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.github.chrisbanes.photoview.OnMatrixChangedListener;
import com.github.chrisbanes.photoview.OnPhotoTapListener;
import com.github.chrisbanes.photoview.OnSingleFlingListener;
import com.github.chrisbanes.photoview.PhotoView;
import com.evnodex.GlideApp;

/**
 * Simple example where we set a specific image on ImageView
 */
public class SimpleSampleActivity extends AppCompatActivity {

    /**
     * "%%" prints a literal percent sign after each coordinate.
     */
    static final String PHOTO_TAP_TOAST_STRING = "Photo Tap! X: %.2f %% Y:%.2f %% ID: %d";
    static final String SCALE_TOAST_STRING = "Scaled to: %.2ff";
    static final String FLING_LOG_STRING = "Fling velocityX: %.2f, velocityY: %.2f";

    String image;

    private PhotoView mPhotoView;
    private Toast mCurrentToast;
    private Matrix mCurrentDisplayMatrix = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_sample);

        image=getIntent().getStringExtra("imagecontent");
        mPhotoView = findViewById(R.id.iv_photo);
        GlideApp
                .with(getApplicationContext())
                .load(image)
                .placeholder(R.drawable.sblogo)
                .into(mPhotoView);

        mPhotoView.setOnMatrixChangeListener(new MatrixChangeListener());
        mPhotoView.setOnPhotoTapListener(new PhotoTapListener());
        mPhotoView.setOnSingleFlingListener(new SingleFlingListener());
    }

    /**
     * Cancelling the previous toast first stops rapid taps from queueing toasts, so only the
     * latest one shows.
     */
    private void showToast(CharSequence text) {
        if (null != mCurrentToast) {
            mCurrentToast.cancel();
        }
        mCurrentToast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
        mCurrentToast.show();
    }

    private class PhotoTapListener implements OnPhotoTapListener {

        @Override
        public void onPhotoTap(ImageView view, float x, float y) {
            // x and y arrive as fractions of the image, so 0.25 and 0.5 read as "X: 25.00 %
            // Y:50.00 %". A null view gives ID 0.
            showToast(String.format(PHOTO_TAP_TOAST_STRING, x * 100, y * 100, view == null ? 0 : view.getId()));
        }
    }

    private class MatrixChangeListener implements OnMatrixChangedListener {
        @Override
        public void onMatrixChanged(RectF rect) {
        }
    }

    private class SingleFlingListener implements OnSingleFlingListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            Log.d("PhotoView", String.format(FLING_LOG_STRING, velocityX, velocityY));
            // Returning true reports the fling as handled.
            return true;
        }
    }

}
