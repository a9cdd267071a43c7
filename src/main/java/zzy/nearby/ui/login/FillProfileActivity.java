/*
 * Collects a new user's avatar, nickname, birth date, password, sex and city, then hands them to
 * RegisterTelActivity. Startup prepares a fixed crop file and asks for location permission,
 * resolving the city from GPS coordinates via the server, or falling back to a downloadable
 * province/city list shown in a two-level picker. Avatar images come from the camera or gallery
 * into mTmpFile, are cropped square by UCrop into cropFile, then decoded and run through Android's
 * FaceDetector, which sets isFace. The next button checks the fields in a fixed order and stops at
 * the first missing or invalid one.
 */
package zzy.nearby.ui.login;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.GpsStatus;
import android.location.Location;
import android.media.FaceDetector;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.qqtheme.framework.picker.DatePicker;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.classic.common.MultipleStatusView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.longsh.optionframelibrary.OptionBottomDialog;
import com.mylhyl.superdialog.SuperDialog;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

import rx.functions.Action1;

import zzy.nearby.MainActivity;
import zzy.nearby.R;
import zzy.nearby.app.UserManager;
import zzy.nearby.app.base.BaseActivity;
import zzy.nearby.base.BaseSubscriber;
import zzy.nearby.data.City;
import zzy.nearby.data.User;
import zzy.nearby.http.HttpError;
import zzy.nearby.http.HttpHelper;
import zzy.nearby.http.RequestParam;
import zzy.nearby.location.LocationHelper;
import zzy.nearby.location.MyLocationListener;
import zzy.nearby.ui.msg.extend.ExtendPlusFragment;
import zzy.nearby.util.CommonUtils;
import zzy.nearby.util.FileHandleUtils;
import zzy.nearby.util.ToolTipDialogUtils;

public class FillProfileActivity extends BaseActivity {
    private static final int CROP_VALUE = 100;
    /**
     * Request codes for startActivityForResult; onActivityResult tells the camera and gallery
     * results apart by these values, while crop results arrive under UCrop.REQUEST_CROP.
     */
    public static final int TAKE_PHOTO = 1;
    public static final int REQUEST_CODE_PICK_IMAGE = 2;

    /**
     * Source image for the next crop: a fresh timestamped file for camera shots, or the resolved
     * gallery file path.
     */
    File mTmpFile = null;
    /**
     * Fixed crop output created in initData; every crop overwrites it, and this same File is
     * passed on as the avatar when the form is submitted.
     */
    File cropFile = null;
    @BindView(R.id.fillprofile_head_icon)
    ImageView headImgView;
    @BindView(R.id.fillprofile_name_editText)
    EditText nameEditText;
    @BindView(R.id.fillprofile_age_editText)
    EditText ageEditText;
    @BindView(R.id.fillprofile_pwd_editedtext)
    EditText pwdEditText;
    @BindView(R.id.fillprofile_man_btn)
    Button manBtn;
    @BindView(R.id.fillprofile_girl_btn)
    Button girlBtn;

    @BindView(R.id.city_locate)
    TextView cityLocate;
    @BindView(R.id.current_city_text)
    TextView currentCityText;
    @BindView(R.id.city_other)
    ImageView cityOhter;
    @BindView(R.id.city_multiple_status_view)
    MultipleStatusView cityMulipleStatusView;
    @BindView(R.id.user_agreement)
    TextView userAgreement;

    private String msgCode;
    private String phone;
    /**
     * Becomes true only once a cropped image has been shown in headImgView, and checkUserInfo
     * refuses to continue while it is false.
     */
    private boolean isHasAvatar = false;
    private int sex = 1; //1男0女
    private String birthDateStr;

    /**
     * Set either by the GPS lookup or by the city picker; a null value blocks submission.
     */
    private City currentCity;
    /**
     * Top-level entries from the city list request, each holding its cities as children; province
     * and city below are name lists built in the same index order.
     */
    private List<City> cityList;

    private double mLatitude;
    private double mLongitude;

    /**
     * Kept as a field so the item click listener can dismiss the dialog after starting the camera
     * or gallery.
     */
    private OptionBottomDialog optionBottomDialog;
    private ArrayList<String> province = new ArrayList<>();
    private ArrayList<ArrayList<String>> city = new ArrayList<>();
    /**
     * Result of face detection on the current avatar, false when the user keeps a photo with no
     * detected face; sent on with the other fields.
     */
    private boolean isFace=false;
    @Override
    protected int initContentView() {
        return R.layout.activity_fillprofile;
    }


    @Override
    protected void initData() {
        File dir = new File(Environment.getExternalStorageDirectory(), "images");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        cropFile = new File(dir, "nearby_crop.jpg");
        try {
            cropFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        //获取数据
        cityMulipleStatusView.showLoading();
        RxPermissions rxPermissions = new RxPermissions(FillProfileActivity.this);
        rxPermissions.request(Manifest.permission.ACCESS_FINE_LOCATION).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                // Permission denied skips GPS entirely and goes straight to the manual city list;
                // granted starts location updates, whose result drives getCityByGPS.
                if (!aBoolean) {
                    ToolTipDialogUtils.showToolTip(FillProfileActivity.this, "定位失败,请打开定位权限", 2000);
                    loadDataForCities();
                }else{
                    initLocation();
                }
            }
        });

    }

    @Override
    protected void initParms(Bundle parmsBundle, Bundle savedInstanceState) {

    }

    private LocationHelper mLocationHelper;

    private void initLocation() {
        mLocationHelper = new LocationHelper(this);
        // Only the last known location and the error callback are used; a location triggers the
        // server city lookup, an error falls back to manual selection.
        mLocationHelper.initLocation(new MyLocationListener() {
            @Override
            public void updateLastLocation(Location location) {
                mLongitude = location.getLongitude();
                mLatitude = location.getLatitude();
                getCityByGPS(mLatitude, mLongitude);
            }

            @Override
            public void updateStatus(String provider, int status, Bundle extras) {

            }

            @Override
            public void updateGpsStatus(GpsStatus status) {

            }

            @Override
            public void updateLocation(Location location) {

            }

            @Override
            public void locationError() {
                ToolTipDialogUtils.showToolTip(FillProfileActivity.this, "定位失败，请手动选择城市", 2000);
                loadDataForCities();
            }
        });
    }

    private void loadDataForCities() {
        // Only a response code of 0 is handled; the cities array is parsed into City objects whose
        // children are the selectable cities.
        HttpHelper.post("https://api.nearby.example/nearby/city/list", new RequestParam())
                .subscribe(new BaseSubscriber<JSONObject>() {
                    @Override
                    public void onNext(JSONObject json) {
                        if (json != null) {
                            int code = json.optInt("code");
                            if (code == 0) {
                                Gson gson = new Gson();
                                cityList = gson.fromJson(json.optJSONArray("cities").toString(), new TypeToken<List<City>>() {
                                }.getType());
                                if (null != cityList && cityList.size() > 0) {
                                    // Fills province with one name per top-level entry, in list
                                    // order, so picker index options1 maps straight back to
                                    // cityList.
                                    for (int i = 0; i < cityList.size(); i++) {
                                        province.add(cityList.get(i).getName());
                                    }
                                    city = getAllCityByProvice();
                                    cityMulipleStatusView.showContent();
                                } else {
                                    cityMulipleStatusView.showError();
                                    ToolTipDialogUtils.showToolTip(FillProfileActivity.this, "获取城市出错，请重试", 2000);
                                }
                            }

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Showing the error state exposes the retry click wired up in
                        // initListener, which reloads this list.
                        cityMulipleStatusView.showError();
                    }
                });
    }

    private void getCityByGPS(double latitude, double longitude) {
        // Sends the coordinates to the server, which answers with a single city object; any way
        // this fails ends in the manual city list.
        RequestParam requestParam = new RequestParam();
        requestParam.put("lat", latitude);
        requestParam.put("lng", longitude);
        HttpHelper.post("https://api.nearby.example/nearby/city/gps_city", requestParam)
                .subscribe(new BaseSubscriber<JSONObject>() {
                    @Override
                    public void onNext(JSONObject json) {
                        Gson gson = new Gson();
                        City city = null;
                        try {
                            // When the response has no city object, optJSONObject yields null and
                            // toString throws, so the catch below handles that case as well.
                            city = gson.fromJson(json.optJSONObject("city").toString(), new TypeToken<City>() {
                            }.getType());
                            if (city != null) {
                                // A GPS city is usable on its own, so currentCity is set without
                                // loading the list; the list is only fetched later if the user
                                // opens the picker.
                                currentCityText.setText(city.getName());
                                currentCity = city;
                                cityMulipleStatusView.showContent();
                            } else {
                                loadDataForCities();
                            }
                        } catch (Exception e) {
                            loadDataForCities();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToolTipDialogUtils.showToolTip(FillProfileActivity.this, "定位失败，请手动选择城市", 2000);
                        loadDataForCities();
                    }
                });
    }

    private ArrayList<ArrayList<String>> getAllCityByProvice() {
        // Builds the second picker level: entry i holds the child city names of cityList entry i.
        // For example, if entry 0 has children A, B and C, pCityArr.get(0) is [A, B, C], and
        // picking (0, 2) later selects C.
        ArrayList<ArrayList<String>> pCityArr = new ArrayList<>();
        for (int i = 0; i < cityList.size(); i++) {
            List<City> cityArray = cityList.get(i).getChildren();
            ArrayList<String> newCityArray = new ArrayList<>();
            for (int j = 0; j < cityArray.size(); j++) {
                newCityArray.add(cityArray.get(j).getName());
            }
            pCityArr.add(newCityArray);
        }
        return pCityArr;
    }

    @Override
    protected void initListener() {
        nameEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter on the nickname field, with some text typed, moves on to the birth date
                // picker; returning false lets the key event continue to the default handling.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    Log.i("11", "nickname return 点击!");
                    if (nameEditText.getText().length() > 0) {
                        nameEditText.setText(nameEditText.getText().toString());
                        nameEditText.clearFocus();
                        showDatePicker();
                    }
                }
                return false;
            }
        });

        cityMulipleStatusView.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets the status view to loading before refetching, so the error view does not
                // stay visible during the request.
                cityMulipleStatusView.showLoading();
                loadDataForCities();
            }
        });
    }


    @OnClick({R.id.fillprofile_age_editText, R.id.fillprofile_man_btn, R.id.fillprofile_girl_btn
            , R.id.fillprofile_head_icon, R.id.back, R.id.city_other, R.id.next, R.id.user_agreement})
    public void onClick(View view) {
        // Every view in the OnClick list is handled by one case; the sex buttons swap pressed and
        // unpressed backgrounds so just one looks selected.
        switch (view.getId()) {
            case R.id.fillprofile_age_editText://点击弹出日期
                showDatePicker();
                break;
            case R.id.fillprofile_man_btn:
                manBtn.setBackgroundResource(R.mipmap.fillprofile_man_press);
                girlBtn.setBackgroundResource(R.mipmap.fillprofile_girl);
                sex = 1;
                break;
            case R.id.fillprofile_girl_btn:
                manBtn.setBackgroundResource(R.mipmap.fillprofile_man);
                girlBtn.setBackgroundResource(R.mipmap.fillprofile_girl_press);
                sex = 0;
                break;
            case R.id.fillprofile_head_icon:   //点击修改头像图标
                RxPermissions rxPermissions = new RxPermissions(FillProfileActivity.this);
                // Camera and storage permissions are requested together; the photo source dialog
                // only appears when the combined result is granted.
                rxPermissions.request(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        if (!aBoolean) {
                            ToolTipDialogUtils.showToolTip(FillProfileActivity.this, "请打开相机权限", 2000);
                        } else {
                            List<String> optionData = new ArrayList<>();
                            optionData.add("拍照");
                            optionData.add("从相册中选择");
                            optionBottomDialog = new OptionBottomDialog(FillProfileActivity.this, optionData);
                            optionBottomDialog.setItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    // Position 0 is the first option added above (camera) and
                                    // position 1 the second (gallery), matching the order of
                                    // optionData.
                                    switch (position) {
                                        case 0:
                                            takePhoto();
                                            break;
                                        case 1: //从相册中选择
                                            choosePhoto();
                                            break;
                                    }
                                    optionBottomDialog.dismiss();
                                }
                            });
                        }
                    }
                });

                break;
            case R.id.city_other:
                showCityPicker();
                break;
            case R.id.next:
                checkUserInfo();
                break;
            case R.id.back:
                finish();
                // The transition runs right after finish so the screen slides out to the right.
                overridePendingTransition(R.anim.push_right_out, R.anim.push_right_in);
                break;
            case R.id.user_agreement:
                startActivity(new Intent(this, UserAgreementActivity.class));
                break;
        }
    }


    private void choosePhoto() {
        // The gallery returns a content Uri in the result data, which onActivityResult turns into
        // a file path before cropping.
        Intent intentFromGallery = new Intent(Intent.ACTION_PICK);
        intentFromGallery.setType("image/*"); // 设置文件类型
        startActivityForResult(intentFromGallery, REQUEST_CODE_PICK_IMAGE);
    }

    private void takePhoto() {
        Intent intentFromCapture = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);
        // 判断是否有可用的系统相机
        if (intentFromCapture.resolveActivity(getPackageManager()) == null) {
            ToolTipDialogUtils.showToolTip(this, "没有系统相机", 2000);
            return;
        }

        File dir = new File(Environment.getExternalStorageDirectory(), "images");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The current time in milliseconds names the file, so each capture gets its own file
        // rather than overwriting the last.
        mTmpFile = new File(dir, System.currentTimeMillis() + ".jpg");
        try {
            mTmpFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Uri uri = FileHandleUtils.getUriFromFile(mTmpFile, mContext);
        // set the image file name
        intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // 开启一个带有返回值的Activity，请求码为TAKE_PHOTO
        startActivityForResult(intentFromCapture, TAKE_PHOTO);

    }

    /**
     * 检查个人信息是否符合
     */
    private void checkUserInfo() {
        // Checks run in the order avatar, nickname, birth date, password, city; each failure shows
        // one tooltip and returns, so later fields are only checked once earlier ones pass.
        if (!isHasAvatar) {
            ToolTipDialogUtils.showToolTip(this, "还没有添加头像", 2000);
            return;
        }
        String nickName = nameEditText.getText().toString();
        if (!CommonUtils.isValidateUserName(nickName)) {
            Log.i("11", "用户名：" + nickName);
            ToolTipDialogUtils.showToolTip(this, "请输入正确的用户名", 2000);
            return;
        }
        // The age field holds the birth date string written by the date picker, which is why it is
        // sent on under the birthday key below.
        String age = ageEditText.getText().toString();
        if (age.length() <= 0) {
            ToolTipDialogUtils.showToolTip(this, "您还没有输入年龄", 2000);
            return;
        }
        String pwd = pwdEditText.getText().toString();
        if (!CommonUtils.isValidatePassword(pwd)) {
            ToolTipDialogUtils.showToolTip(this, "请输入正确的密码", 2000);
            return;
        }
        if (currentCity == null) {
            ToolTipDialogUtils.showToolTip(this, "您还没有选择城市", 2000);
            return;
        }

        Intent intent = new Intent(this, RegisterTelActivity.class);
        // File is Serializable, so the crop file travels as an extra; the next screen gets its
        // path, not the image data.
        intent.putExtra("image",cropFile);
        intent.putExtra("nick_name",nickName);
        intent.putExtra("birthday",age);
        intent.putExtra("password",pwd);
        intent.putExtra("sex",sex);
        intent.putExtra("city_id",currentCity.getId());
        intent.putExtra("isFace",isFace);
        startActivity(intent);
    }

    /**
     * 进行注册操作
     * 头像还未上传
     */
    private void loadDataForRegister(RequestParam requestParam) {
        HttpHelper.post("https://api.nearby.example/nearby/user/regist", requestParam).subscribe(new BaseSubscriber<JSONObject>(this) {
            @Override
            public void onNext(JSONObject json) {
                Gson gson = new Gson();
                // The user object from the response is cached in UserManager before MainActivity
                // opens, and finish removes this screen from the back stack.
                User user = gson.fromJson(json.optJSONObject("user").toString(), new TypeToken<User>() {
                }.getType());
                UserManager.getUserManager().cacheUser(user);

                Intent intent = new Intent(FillProfileActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Only errors the base subscriber does not handle itself are treated as HttpError,
                // and their message is shown to the user.
                if (!super.bErrorExcuted(e)) {
                    HttpError error = (HttpError) e;
                    Log.i("er10", "onError: "+error.getMsg());
                    ToolTipDialogUtils.showToolTip(FillProfileActivity.this, error.getMsg(), 2000);
                }
            }
        });
    }

    private void showDatePicker() {
        DatePicker picker = new DatePicker(this, DatePicker.YEAR_MONTH_DAY);
        Calendar calendar=Calendar.getInstance();
        // Calendar.MONTH counts from 0, so it is raised by one for the picker; in March it returns
        // 2 and the picker gets 3.
        int currentYear=calendar.get(Calendar.YEAR);
        int month=calendar.get(Calendar.MONTH);
        month++;
        int currentMonth=month;
        int currentDay=calendar.get(Calendar.DAY_OF_MONTH);
        // Years run from 1960 to the current year, and the first selection is today's month and
        // day eighteen years back, for example a current year of 2000 preselects 1982.
        picker.setRange(1960,currentYear);
        picker.setSelectedItem(currentYear-18,currentMonth,currentDay);
        picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String year, String month, String day) {
                // Stores the date as year-month-day using the picker's strings and puts it into
                // the age field, which is what checkUserInfo reads.
                birthDateStr=year+"-"+month+"-"+day;
                ageEditText.setText(birthDateStr);
            }
        });
        picker.show();
    }

    private void showCityPicker() {
        // Opening the picker before the list has loaded starts a fetch instead; the user has to
        // tap again once the data has arrived.
        if (cityList == null || cityList.size() == 0) {
            loadDataForCities();
            return;
        }
        //条件选择器
        OptionsPickerView pvOptions =
                new OptionsPickerBuilder(FillProfileActivity.this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                currentCity = cityList.get(options1).getChildren().get(options2);
                currentCityText.setText(cityList.get(options1).getName() + " " + currentCity.getName() + " ");
            }
        }).setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
            @Override
            public void onOptionsSelectChanged(int options1, int options2, int options3) {
            }
        }).build();
        // Two levels only, so options3 in the select callback is not used.
        pvOptions.setPicker(province, city);
        pvOptions.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        /**
         * 使用相机的时候
         */
        if (requestCode == TAKE_PHOTO && resultCode == RESULT_OK) {
            if (mTmpFile != null && mTmpFile.exists()) {
                cropImage();
            }

            //裁剪
        } else if (requestCode == UCrop.REQUEST_CROP && resultCode == RESULT_OK) {
            if (cropFile != null) {
                Bitmap headShot = null;
                // The crop file is read back through a content Uri, and try-with-resources closes
                // the stream even if decoding throws.
                try (InputStream in = getContentResolver().openInputStream(FileHandleUtils.getUriFromFile(cropFile, mContext))) {
                    headShot = BitmapFactory.decodeStream(in);
                } catch (IOException e) {
                    Log.i("11","加载错误");
                }
                if (headShot == null) {
                    return;
                }
                // FaceDetector only accepts RGB_565 bitmaps, so detection runs on an RGB_565
                // mutable copy, while the original decoded bitmap is what gets displayed.
                boolean hasFace=detectFace(headShot.copy(Bitmap.Config.RGB_565,true));
                if (!hasFace){
                    final Bitmap finalHeadShot = headShot;
                    // The dialog cannot be cancelled, so the user must either pick another gallery
                    // photo or keep this one with isFace false.
                    new SuperDialog.Builder(this)
                            .setRadius(10)
                            .setTitle("照片不是人脸",Color.BLACK)
                            .setMessage("基于真实和公平原则，本社交软件都要求真实的人脸照")
                            .setPositiveButton("重新选择", getResources().getColor(R.color.blue), new SuperDialog.OnClickPositiveListener() {
                                @Override
                                public void onClick(View v) {
                                    choosePhoto();
                                }
                            })
                            .setNegativeButton("不了", getResources().getColor(R.color.blue), new SuperDialog.OnClickNegativeListener() {
                                @Override
                                public void onClick(View v) {
                                    headImgView.setImageBitmap(finalHeadShot);
                                    isHasAvatar = true;
                                    isFace=false;
                                }
                            })
                            .setCancelable(false)
                            .build();
                }else{
                    headImgView.setImageBitmap(headShot);
                    isHasAvatar = true;
                    isFace=true;
                }
            }
            //从图库中选择
        } else if (requestCode == REQUEST_CODE_PICK_IMAGE && resultCode == RESULT_OK) {
            // The gallery Uri is turned into a file path so that cropImage can build a file Uri
            // from mTmpFile the same way it does for camera shots.
            Uri uri = data.getData();
            String imgPath = ExtendPlusFragment.getRealFilePath(FillProfileActivity.this, uri);
            mTmpFile = new File(imgPath);
            if (mTmpFile != null && mTmpFile.exists()) {
                cropImage();
            }
        }
    }

    /**
     * 剪裁图片
     */
    private void cropImage() {
        UCrop.Options options = new UCrop.Options();
        // Quality 100 keeps JPEG compression loss to a minimum; the 1:1 ratio makes every avatar
        // square, and the result goes to cropFile under UCrop.REQUEST_CROP.
        options.setCompressionQuality(100);
        UCrop.of(Uri.fromFile(mTmpFile), Uri.fromFile(cropFile))
                .withAspectRatio(1f, 1f)//宽高比
                .withOptions(options)
                .start(FillProfileActivity.this);
    }

    private boolean detectFace(Bitmap headShot){
        // FaceDetector needs an image width that is even, so an odd-width crop loses its last column.
        if (headShot.getWidth() % 2 != 0) {
            // For example, a 301 by 301 crop becomes 300 by 301 before detection.
            headShot = Bitmap.createBitmap(headShot, 0, 0, headShot.getWidth() - 1, headShot.getHeight());
        }
        int imageWidth = headShot.getWidth();
        int imageHeight = headShot.getHeight();
        // Up to two faces are looked for, but any count above zero counts as a face, so one face
        // is enough to pass.
        int number=2;//定义想要检测的人数
        FaceDetector.Face[] faceList=new FaceDetector.Face[number];//建立存储人脸的数组
        FaceDetector faceDetector=new FaceDetector(imageWidth,imageHeight,number);
        // findFaces fills faceList and returns how many faces it found, which is the only value
        // used here.
        int face = faceDetector.findFaces(headShot, faceList);
        if (face>0){
            return true;
        }else{
            return false;
        }

    }

}
