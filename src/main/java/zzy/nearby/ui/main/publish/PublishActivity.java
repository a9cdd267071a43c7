/*
 * Lets the user publish one image with a description and, when known, the device's coordinates.
 * The image file and coordinates arrive in the launching bundle; if latitude is zero, location
 * permission is requested and a location callback later fills lat and lnt. initData compresses the
 * image in the background into an external "images" directory and shows a rotated preview, and the
 * compression callback stores the result in compressFile. Publish and preview read compressFile:
 * publishing uploads it under a random UUID key with a progress dialog, then posts the image name,
 * description, comment flag and any nonzero coordinates. After that post succeeds the activity
 * sets PUBLISH_RESPONSE_CODE and finishes.
 */
package zzy.nearby.ui.main.publish;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.GpsStatus;
import android.location.Location;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ucloud.ufilesdk.Callback;

import com.hyphenate.easeui.ui.EaseShowBigImageActivity;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;
import java.util.UUID;

import org.json.JSONObject;

import rx.functions.Action1;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

import zzy.nearby.R;
import zzy.nearby.app.XApplication;
import zzy.nearby.app.base.BaseActivity;
import zzy.nearby.base.BaseSubscriber;
import zzy.nearby.http.HttpHelper;
import zzy.nearby.http.RequestParam;
import zzy.nearby.location.LocationHelper;
import zzy.nearby.location.MyLocationListener;
import zzy.nearby.util.AppUtils;
import zzy.nearby.util.FileHandleUtils;
import zzy.nearby.util.FileUtils;
import zzy.nearby.util.ImageHanlderUtils;
import zzy.nearby.util.ToolTipDialogUtils;

/**
 * 发布活动界面
 */
public class PublishActivity extends BaseActivity {
    /**
     * Result code passed to setResult after a successful post, just before finish.
     */
    public static final int PUBLISH_RESPONSE_CODE = 100;

    /**
     * Zero means no coordinate is known; sendPublishImageRequest then leaves that field out of the
     * request.
     */
    private double lat = 0;
    private double lnt = 0;
    /**
     * Sent as can_comment; nothing in this class changes it from 1.
     */
    private int canComment = 1;
    /**
     * The original image from the bundle; compression and the preview both read from it.
     */
    private File uploadFile;
    /**
     * Set only by the compression onSuccess callback, so it stays null until compression
     * completes.
     */
    private File compressFile;
    private LocationHelper mLocationHelper;

    @BindView(R.id.dynamic_msg_back)
    TextView publishCancel;
    @BindView(R.id.dynamic_msg_clear)
    TextView publish;
    @BindView(R.id.publish_content)
    EditText publishContent;
    @BindView(R.id.publish_image)
    ImageView publishImage;

    @Override
    protected int initContentView() {
        return R.layout.activity_publish;
    }

    @Override
    protected void initParms(Bundle bundle, Bundle savedInstanceState) {
        uploadFile = (File) bundle.get("file");
        // Bundle.getDouble returns 0.0 for a missing key, so an absent extra looks the same as an
        // unknown coordinate.
        lat = bundle.getDouble("lat");
        lnt = bundle.getDouble("lnt");
        // Only a zero latitude starts the lookup, and its result arrives asynchronously, so the
        // coordinates are filled only if the callback runs before the post is built.
        if (0.0 == lat || lat == 0.0) {
            // 检查权限
            RxPermissions rxPermissions = new RxPermissions(this);
            rxPermissions.request(Manifest.permission.ACCESS_FINE_LOCATION)
                    .subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean aBoolean) {
                            // A denied permission only shows a tip, so publishing still works
                            // without coordinates.
                            if (!aBoolean) {
                                ToolTipDialogUtils.showToolTip(PublishActivity.this, "定位失败,请打开定位权限", 2000);
                            } else {
                                // 获取定位信息
                                initLocation();
                            }
                        }
                    });
        }
    }

    @Override
    protected void initData() {
        // Target directory for the compressed copy; it is created if missing, before the
        // compressor needs it.
        File images = new File(Environment.getExternalStorageDirectory(), "images");
        if (!images.exists()) {
            //如果目录images不存在则创建目录
            images.mkdirs();
        }
        // Compression runs asynchronously, so compressFile stays unset until onSuccess fires; after
        // an error it stays unset, and publish and preview then show their failure tips.
        Luban.with(this)
                .load(uploadFile)
                .setTargetDir(images.getAbsolutePath())
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        compressFile = file;
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                }).launch();
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options op = new BitmapFactory.Options();
            // A sample size of 1 decodes the full resolution for the preview.
            op.inSampleSize = 1;
            bitmap = BitmapFactory.decodeFile(uploadFile.getAbsolutePath(), op);
            int degree = ImageHanlderUtils.readPictureDegree(uploadFile.getAbsolutePath());
            // The degree read from the original file is applied to the decoded bitmap before
            // display.
            bitmap = ImageHanlderUtils.rotaingImageView(degree, bitmap);
        } catch (Exception e) {
            // If a step fails, the last bitmap assigned, possibly null, is still set on the view
            // below.
            Log.i("11", "加载错误");
        }
        publishImage.setImageBitmap(bitmap);
    }

    @Override
    protected void initListener() {

    }

    @OnClick({R.id.dynamic_msg_back, R.id.dynamic_msg_clear, R.id.publish_image})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dynamic_msg_back:
                // 关闭当前界面
                finish();
                break;
            case R.id.dynamic_msg_clear:
                // 上传文件
                if (compressFile == null) {
                    // Shown while compression is still running or after it failed, since both
                    // leave compressFile null.
                    ToolTipDialogUtils.showToolTip(PublishActivity.this, "上传文件失败，请重试", 2000);
                    break;
                }
                final ProgressDialog dialog = new ProgressDialog(PublishActivity.this);
                dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                // The upload callback converts bytes written into a 0 to 100 percentage for this
                // scale.
                dialog.setMax(100);
                // 保存图片到服务器
                final String uuIDfileName = UUID.randomUUID().toString();
                // For a compressed file "a.jpg" the key is "nearby/images/origin/<uuid>.jpg" in
                // the "nearby-images" bucket; the random UUID keeps repeated uploads from sharing
                // a key.
                final String saveKey = "nearby/images/origin/" + uuIDfileName + "." + FileUtils.getExtensionName(compressFile.getName());
                HttpHelper.putFile(this, compressFile, dialog, "nearby-images", saveKey, new Callback() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        dialog.dismiss();
                        // 发送上传地址给服务器
                        String imageNames = uuIDfileName + "." + FileUtils.getExtensionName(compressFile.getName());
                        sendPublishImageRequest(imageNames);
                    }

                    @Override
                    public void onProcess(long writeSize) {
                        // Multiplying before dividing keeps the long math exact, e.g. 51200 of
                        // 204800 bytes gives 5120000 / 204800 = 25.
                        int process = (int) (writeSize * 100 / compressFile.length());
                        dialog.setProgress(process);
                    }

                    @Override
                    public void onFail(JSONObject jsonObject) {
                        ToolTipDialogUtils.showToolTip(PublishActivity.this, "上传文件失败，请重试", 2000);
                    }
                });
                break;
            case R.id.publish_image:
                //预览图片
                Intent intent = new Intent(this, EaseShowBigImageActivity.class);
                // Existence is checked as well as null, so a deleted compressed file shows the
                // failure tip rather than an empty preview.
                if (compressFile != null && compressFile.exists()) {
                    intent.putExtra("uri", FileHandleUtils.getUriFromFile(compressFile, this));
                    startActivity(intent);
                } else {
                    ToolTipDialogUtils.showToolTip(PublishActivity.this, "预览失败", 2000);
                }
                break;
            default:
                break;
        }
    }

    // 初始化定位
    private void initLocation() {
        mLocationHelper = new LocationHelper(this);
        mLocationHelper.initLocation(new MyLocationListener() {
            @Override
            public void updateLocation(Location location) {

            }

            @Override
            public void updateStatus(String s, int i, Bundle bundle) {

            }

            @Override
            public void updateGpsStatus(GpsStatus gpsStatus) {

            }

            @Override
            public void updateLastLocation(Location location) {
                // Only this callback writes the coordinates; the others leave lat and lnt
                // unchanged.
                lnt = location.getLongitude();
                lat = location.getLatitude();
            }

            @Override
            public void locationError() {
            }
        });
    }

    private void sendPublishImageRequest(String imageNames) {
        RequestParam param = new RequestParam();
        if (0 != lat) {
            param.put("lat", lat);
        }
        if (0 != lnt) {
            param.put("lnt", lnt);
        }
        param.put("description", publishContent.getText().toString());
        param.put("can_comment", canComment);
        param.put("image_names", imageNames);
        // The post goes out only after the upload succeeds, so the server always receives the name
        // of a file already stored.
        HttpHelper.post("https://app.service.example/nearby/image/upload_v2", param).subscribe(new BaseSubscriber<JSONObject>(this) {
            @Override
            public void onNext(JSONObject jsonObject) {
                AppUtils.hideSoftInputIsShow(PublishActivity.this, publishContent);
                PublishActivity.this.setResult(PUBLISH_RESPONSE_CODE);
                finish();
                // The application context is used because the activity has already been finished
                // on the line above.
                ToolTipDialogUtils.showToolTip(XApplication.getContext(), "发布成功", 2000);
            }
        });
    }
}
