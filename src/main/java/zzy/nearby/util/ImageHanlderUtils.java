package zzy.nearby.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.IOException;

/**
 * 图片显示与旋转
 */
public class ImageHanlderUtils {

    /**
     * 图片按屏幕宽度等比显示：设置 ImageView 的高度并显示图片
     *
     * @return 设置的高度
     */
    public static int adjustImageHeight(Activity activity, Bitmap bitmap, ImageView imageView) {
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        // Height scales with screen width: 1080 px wide and an 800×600 bitmap gives 1080·600/800 =
        // 810. The long cast keeps the product from overflowing int.
        int height = bitmap.getWidth() == 0 ? 0 : (int) ((long) width * bitmap.getHeight() / bitmap.getWidth());
        // The view must already have layout params (be in a layout), or this throws on null.
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        params.height = height;
        imageView.setLayoutParams(params);
        imageView.setImageBitmap(bitmap);
        return height;
    }

    /**
     * @return 图片 EXIF 记录的旋转角度
     */
    public static int readPictureDegree(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            // A missing tag reads as NORMAL and so gives 0.
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                // Mirrored and transposed orientations also land here and count as 0.
                default:
                    return 0;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * @return 旋转 degree 度后的图片
     */
    public static Bitmap rotaingImageView(int degree, Bitmap bitmap) {
        if (degree == 0 || bitmap == null) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // Returns a new bitmap and leaves the input as it is. For 90 and 270, width and height
        // swap.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
