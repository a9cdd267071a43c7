/*
 * Lets the user draw a picture for a title fetched from the server and throw it as a bottle, with
 * a reward count held in dsSbEdit. show() fetches candidate titles, and picking one stores
 * currentTile and reveals the panel, where the pen, eraser, undo, redo, plus and minus controls
 * act on paletteView and dsSbEdit. The throw button starts a chain: a positive-count check, a coin
 * fetch in updateUserShanBei, a save of the drawing on a worker thread, a handler message back,
 * then compression and upload in sendUploadDSRquest. After a successful upload, reset() and hide()
 * clear the state and close the panel, as the cancel button also does.
 */
package zzy.nearby.ui.main.bottle;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.beyondsw.palette.Mode;
import com.beyondsw.palette.PaletteView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.longsh.optionframelibrary.OptionMaterialDialog;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

import zzy.nearby.MainActivity;
import zzy.nearby.R;
import zzy.nearby.app.allenum.BottleType;
import zzy.nearby.app.base.BaseFragment;
import zzy.nearby.base.BaseSubscriber;
import zzy.nearby.http.HttpHelper;
import zzy.nearby.http.RequestParam;
import zzy.nearby.ui.DrawSomethingTitleDialog.DrawSomethingTitleDialog;
import zzy.nearby.ui.user.ShopActivity;
import zzy.nearby.util.CommonUtils;
import zzy.nearby.util.FileHandleUtils;
import zzy.nearby.util.ToolTipDialogUtils;

/**
 * Fields marked BindView are filled by SendBottleDSFragment_ViewBinding, which also routes clicks
 * on the eight ids listed at onClick to that method.
 */
public class SendBottleDSFragment extends BaseFragment {
    @BindView(R.id.send_bottle_ds_root)
    RelativeLayout sendBottleDsRoot;
    @BindView(R.id.ds_title)
    TextView dsTitle;//瓶子标题
    @BindView(R.id.palette)
    PaletteView paletteView;//画图
    @BindView(R.id.pen)
    ImageView pen;
    @BindView(R.id.eraser)
    ImageView eraser;
    @BindView(R.id.undo)
    ImageView undo;
    @BindView(R.id.redo)
    ImageView redo;
    @BindView(R.id.ds_plus)
    RelativeLayout dsPlus;
    @BindView(R.id.ds_sb_edit)
    EditText dsSbEdit;
    @BindView(R.id.ds_sb_minus)
    RelativeLayout dsMinus;
    @BindView(R.id.send_bottle_text_cancel)
    TextView sendCancel;
    @BindView(R.id.send_bottle_throw)
    TextView sendThrow;

    /**
     * Title picked in the dialog: null until the first pick, set to empty by reset(), and sent as
     * the answer parameter.
     */
    private String currentTile;
    private DrawSomethingTitleDialog drawSomethingTitleDialog;
    /**
     * Set on the save thread to the saved image, replaced by the compressed file before upload,
     * and cleared by reset().
     */
    private File drawFile;//保存图片文件
    /**
     * Created in initData; receives the save result that the worker thread in saveDrawPic posts.
     */
    private Handler mHandler;
    /**
     * Created lazily on the first save and reused afterwards; it is not cancelable, so it stays up
     * until the handler dismisses it.
     */
    ProgressDialog mSaveProgressDlg;
    /**
     * Message codes posted from saveDrawPic's thread and switched on in mHandler.
     */
    private static final int MSG_SAVE_SUCCESS = 1;
    private static final int MSG_SAVE_FAILED = 2;

    @Override
    protected void initParms(Bundle parms) {
    }

    @Override
    protected int initContentView() {
        return R.layout.fragment_send_bottle_ds;
    }

    @Override
    protected void initData() {
        // Starts in pen mode, with the icons' selected states mirroring the palette mode, as
        // onClick keeps them.
        pen.setSelected(true);
        eraser.setSelected(false);
        paletteView.setMode(Mode.DRAW);
        // 接收后台保存图片的结果
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_SAVE_SUCCESS:
                        mSaveProgressDlg.dismiss();
                        // The reward is read from the field when the save finishes, not when throw
                        // was pressed; the upload then continues in sendUploadDSRquest.
                        int textValue = Integer.parseInt(dsSbEdit.getText().toString());
                        sendUploadDSRquest(drawFile, currentTile, textValue);
                        break;
                    case MSG_SAVE_FAILED:
                        mSaveProgressDlg.dismiss();
                        ToolTipDialogUtils.showToolTip(getActivity(), "保存失败，请重试", 2000);
                        break;
                }
            }
        };

    }

    @Override
    protected void initListener() {
        dsSbEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field is skipped, so the throw button keeps its last state; otherwise
                // "0" disables the button and greys it, and "3" enables it in blue.
                if (s.toString() != null && !s.toString().equals("")) {
                    if (Integer.parseInt(s.toString()) > 0) {
                        sendThrow.setEnabled(true);
                        sendThrow.setTextColor(getResources().getColor(R.color.blue));
                    } else {
                        sendThrow.setEnabled(false);
                        sendThrow.setTextColor(getResources().getColor(R.color.gray));
                    }
                }
            }
        });
    }

    @OnClick({R.id.ds_plus, R.id.send_bottle_text_cancel, R.id.ds_sb_minus, R.id.eraser, R.id.pen, R.id.redo, R.id.send_bottle_throw, R.id.undo})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ds_plus:
                // An emptied field counts as 0, here and for minus and send below.
                int plus = CommonUtils.countOf(dsSbEdit) + 1;
                // For example, 3 becomes 4; setText also fires the watcher, which enables the
                // throw button.
                dsSbEdit.setText(String.valueOf(plus));
                break;
            case R.id.send_bottle_text_cancel:
                // reset() runs before hide() so that reopening starts from a blank palette and a
                // count of 1.
                reset();
                hide();
                break;
            case R.id.ds_sb_minus:
                int minus = CommonUtils.countOf(dsSbEdit);
                // Stops at zero: 3 becomes 2, but 0 stays 0, so minus never writes a negative
                // count.
                if (minus != 0) {
                    dsSbEdit.setText(String.valueOf(minus - 1));
                }
                break;
            case R.id.eraser:
                eraser.setSelected(true);
                pen.setSelected(false);
                paletteView.setMode(Mode.ERASER);
                break;
            case R.id.pen:
                pen.setSelected(true);
                eraser.setSelected(false);
                paletteView.setMode(Mode.DRAW);
                break;
            case R.id.redo:
                paletteView.redo();
                break;
            case R.id.send_bottle_throw:
                // Checked again here because the watcher skips the empty case: an empty field or 0
                // stops before any request is sent.
                if (dsSbEdit.length() == 0 || Integer.parseInt(dsSbEdit.getText().toString()) <= 0) {
                    ToolTipDialogUtils.showToolTip(getActivity(), "您还没有选择打赏扇贝", 2000);
                    return;
                }
                // The remaining checks (drawing, coins, title) happen only after the coin count
                // comes back.
                updateUserShanBei();
                break;
            case R.id.undo:
                paletteView.undo();
                break;
            default:
                break;
        }
    }

    public void show() {
        // Asks the server for 4 titles; the panel becomes visible only once one of them is picked
        // in the dialog.
        loadDataForTitle(4);

    }


    /***
     * 加载主题
     */
    private void loadDataForTitle(int count) {
        RequestParam params = new RequestParam();
        params.put("count", count);
        HttpHelper.post("https://api.bottle-app.example/nearby/bottle/answer_to_draw", params).subscribe(new BaseSubscriber<JSONObject>(getActivity()) {
            @Override
            public void onNext(JSONObject jsonObject) {
                Gson gson = new Gson();
                // The answers array is turned into a list of strings; an empty list shows a
                // tooltip instead of the dialog.
                final List<String> answersTitle = gson.fromJson(jsonObject.optJSONArray("answers").toString(),
                        new TypeToken<List<String>>() {
                        }.getType());
                if (answersTitle != null && answersTitle.size() > 0) {
                    drawSomethingTitleDialog = new DrawSomethingTitleDialog(getContext(), answersTitle, new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // position indexes answersTitle, the same list that was given to the
                            // dialog.
                            currentTile = answersTitle.get(position);
                            dsTitle.setText(currentTile);
                            drawSomethingTitleDialog.hide();
                            // Shows the cover and the panel together; hide() undoes both.
                            MainActivity.showBottomCover();
                            sendBottleDsRoot.setVisibility(View.VISIBLE);
                        }
                    }).builder();
                    // Touches outside the dialog do not close it.
                    drawSomethingTitleDialog.setCanceledOnTouchOutside(false).
                            show();
                } else {
                    ToolTipDialogUtils.showToolTip(getContext(), "暂无主题，请稍后再试~", 2000);
                }
            }
        });
    }

    public void hide() {
        // INVISIBLE keeps the panel's layout space, and the bottom cover is hidden along with it.
        sendBottleDsRoot.setVisibility(View.INVISIBLE);
        MainActivity.hideBottomCover();
    }


    /***
     * 显示提示框
     */
    private void showTooltip() {
        // Declared final so that both button listeners can dismiss this same dialog.
        final OptionMaterialDialog mMaterialDialog = new OptionMaterialDialog(getActivity());
        mMaterialDialog.setTitle("扇贝购买")
                .setMessage("账号扇贝不足，去商城购买更多扇贝?")
                .setNegativeButton("不了", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mMaterialDialog.dismiss();
                    }
                })
                .setPositiveButton("马上去", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The positive button opens ShopActivity and closes the dialog; the
                        // negative button only closes it.
                        Intent intent = new Intent(getActivity(), ShopActivity.class);
                        startActivity(intent);
                        mMaterialDialog.dismiss();
                    }
                })
                .show();
    }


    /***
     * 更新玩家扇贝
     */
    private void updateUserShanBei() {
        RequestParam params = new RequestParam();
        params.put("aid", "1178548652");
        HttpHelper.post("https://api.bottle-app.example/nearby/user/detial_info", params).subscribe(new BaseSubscriber<JSONObject>(getActivity()) {
            @Override
            public void onNext(JSONObject jsonObject) {
                Gson gson = new Gson();
                if (jsonObject.optString("coins") != null) {
                    // optInt yields 0 when coins is absent or not numeric, so any positive reward
                    // then counts as unaffordable.
                    int userShanBei = jsonObject.optInt("coins");
                    // Order of checks: something drawn, enough coins, a title chosen; only then is
                    // the picture saved.
                    if (!paletteView.isDraw()) {
                        ToolTipDialogUtils.showToolTip(getActivity(), "您还没有开始画~", 2000);
                        return;
                    }
                    //如果账号扇贝不足
                    if (userShanBei < Integer.parseInt(dsSbEdit.getText().toString())) {
                        showTooltip();
                    } else {
                        if (currentTile == null) {
                            ToolTipDialogUtils.showToolTip(getActivity(), "请先选择标题~", 2000);
                            return;
                        }
                        saveDrawPic();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    /****
     * 保存图片
     */
    private void saveDrawPic() {
        if (mSaveProgressDlg == null) {
            initSaveProgressDlg();
        }

        mSaveProgressDlg.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs off the main thread; a null path means the save failed and becomes
                // MSG_SAVE_FAILED.
                String path = FileHandleUtils.saveImage(paletteView.buildBitmap(), 100);
                if (path != null) {
                    drawFile = new File(path);
                    FileHandleUtils.scanFile(getActivity(), path);
                    // drawFile is assigned before the message is sent, so the handler uploads the
                    // file just saved.
                    mHandler.obtainMessage(MSG_SAVE_SUCCESS).sendToTarget();
                } else {
                    mHandler.obtainMessage(MSG_SAVE_FAILED).sendToTarget();
                }
            }
        }).start();
    }


    private void initSaveProgressDlg() {
        mSaveProgressDlg = new ProgressDialog(getActivity());
        mSaveProgressDlg.setMessage("正在保存,请稍候...");
        mSaveProgressDlg.setCancelable(false);
    }


    /***
     * 发送绘画瓶子请求
     *
     * @param file   瓶子内容
     * @param title  瓶子标题
     * @param reward 瓶子奖励
     */
    private void sendUploadDSRquest(final File file, String title, int reward) {
        // Final so that the compress callback can add the file to these same parameters.
        final RequestParam params = new RequestParam();
        params.put("type", BottleType.DRAW_SOMETHING.getType());
        params.put("answer", title);
        params.put("reward", reward);

        //Luban 压缩图片的目标目录
        File targetDir = new File(Environment.getExternalStorageDirectory(), "images");
        Luban.with(getContext())
                .load(drawFile)
                .setTargetDir(targetDir.getAbsolutePath())
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(File compressed) {
                        // Replaces the saved file with the compressed one (the saved file is
                        // deleted), and only then uploads it.
                        if (compressed != file) {
                            file.delete();
                        }
                        drawFile = compressed;
                        params.put("file", drawFile);
                        // On a response, the uploaded copy is deleted, then reset() and hide()
                        // close the panel.
                        HttpHelper.post("https://api.bottle-app.example/nearby/bottle/upload", params).subscribe(new BaseSubscriber<JSONObject>() {
                            @Override
                            public void onNext(JSONObject jsonObject) {
                                ToolTipDialogUtils.showToolTip(getActivity(), "发送成功~", 2000);
                                if (drawFile != null && drawFile.exists()) {
                                    drawFile.delete();
                                }
                                reset();
                                hide();
                            }
                        });
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Uncompressed, the saved file itself is uploaded.
                        onSuccess(file);
                    }
                })
                .launch();

    }

    /***
     * 重展示状态
     */
    public void reset() {
        // Sets the count back to 1, which re-enables the throw button through the watcher; the
        // title becomes empty rather than null.
        paletteView.clear();
        drawFile = null;
        currentTile = "";
        dsSbEdit.setText("1");
    }

}
