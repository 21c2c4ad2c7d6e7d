/*
 * Abstract activity that gives its subclasses a bottom-sheet comment editor. The editor can submit
 * plain comments, replies or news comments, attach one photo and fill its text by speech
 * dictation. Subclasses implement setupContent, call initBottomSheet, and must assign
 * commentPresenter before a submit. Extras reach the field through init2 or setExtras and are read
 * at submit time. Clicks in the sheet go through ViewHolder, which reads and writes the shared
 * canCommit, isReply and photoPath state. The presenter reports back through onCommitResult, which
 * re-enables submission and closes the sheet. Photos return through onActivityResult with request
 * code 100 for the camera or 200 for the album.
 */
package com.galvovex.product.base;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.comment.presenter.CommentSubmitPresenter;
import com.galvovex.product.comment.ui.bottomsheet.CommentBottomSheet;
import com.galvovex.product.comment.view.CommentPostView;
import com.galvovex.product.util.ArticleClickStat;
import com.galvovex.product.util.PermissionUtils;
import com.galvovex.product.util.SpeechResultParser;
import com.galvovex.product.util.StringUtils2;
import com.galvovex.product.util.ToastUtil;
import com.galvovex.product.util.multiplechoicealbun.AlbumActivity;
import com.galvovex.product.util.multiplechoicealbun.image.ImageLoader;
import com.galvovex.product.util.multiplechoicealbun.image.ImageSaver;
import com.galvovex.product.welcome.beans.ConfigResponse;
import com.galvovex.product.widget.TypefaceButton;
import com.galvovex.product.widget.TypefaceEditText;
import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class CommentBaseActivity extends BaseActivity implements CommentPostView{
    /**
     * Binds the views of one inflated sheet. As an inner class it reads and writes the activity's
     * fields directly, and isNewsComment picks which submit path the right button takes.
     */
    public class ViewHolder{
        @Bind(R.id.comment_btn_left)
         Button commentBtnLeft;
        @Bind(R.id.comment_title_text)
         TextView commentTitleText;
        @Bind(R.id.comment_btn_right)
         TypefaceButton commentBtnRight;
        @Bind(R.id.comment_init_edit)
         TypefaceEditText commentInitEdit;
        @Bind(R.id.commit_camera)
         ImageView  commitCamera;
        @Bind(R.id.commit_gallery)
         ImageView commitGallery;
        @Bind(R.id.bottom_sheet_dialog_layout)
         LinearLayout bottom_sheet_dialog_layout;
        @Bind(R.id.commit_photo)
         ImageView commitPhoto;
        @Bind(R.id.commite_photo_remove)
         ImageButton commitePhotoRemove;
        @Bind(R.id.photo_layout)
         LinearLayout photoLayout;

        boolean isNewsComment;
        ViewHolder(View v, boolean isNewsComment) {
            ButterKnife.bind(this, v);
            this.isNewsComment = isNewsComment;
        }


        /**
         * ButterKnife attaches the listener only to the ids listed here, and the switch below
         * matches them against R.id constants.
         */
        @OnClick({2131296497, 2131296525, 2131296498, 2131296503, 2131296529, 2131296531, 2131296527, 2131296528,
                2131296530, 2131297350})
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.commit_photo:
                case R.id.commit_gallery:
                    // Without the permission it requests it and returns, so the user has to tap
                    // again once it is granted.
                    if (!PermissionUtils.hasStoragePermission(activity)){
                        PermissionUtils.requestPermissions(activity);
                        return;
                    }
                    Intent b = new Intent(CommentBaseActivity.this, AlbumActivity.class);
                    Bundle bundle = new Bundle();
                    // Opens the album with an empty preselection and a limit of one image, so at
                    // most one path comes back in onActivityResult under request code 200.
                    ArrayList<String> inComingDataList = new ArrayList<String>();
                    bundle.putStringArrayList("dataList", inComingDataList);
                    bundle.putString("activityType", "CommentBaseActivity");
                    bundle.putString("whoCalled", "picture");
                    bundle.putInt("max", 1);
                    b.putExtras(bundle);
                    startActivityForResult(b, 200);//打开相册
                    break;
                case R.id.commit_camera:
                    if (!PermissionUtils.hasCameraPermission(activity)){
                        PermissionUtils.requestPermissions(activity);
                        return;
                    }
                    Intent it = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // The camera writes the full image to this fixed file through EXTRA_OUTPUT,
                    // and photoUri keeps its address so case 100 of onActivityResult can read it
                    // back.
                    File tempPath = new File(Environment.getExternalStorageDirectory()+"/readerapp/images/temp.jpg");
                    // When the file is missing, the parent folders are created so the camera can
                    // write there; otherwise the old capture is deleted before the new one.
                    if (tempPath.exists() == false){
                        File parentFile = tempPath.getParentFile();
                        parentFile.mkdirs();
                    }
                    else {
                        if (tempPath.exists()){
                            tempPath.delete();
                        }
                    }
                    photoUri = Uri.fromFile(tempPath);
                    it.putExtra(MediaStore.EXTRA_OUTPUT,
                            photoUri);
                    CommentBaseActivity.this.startActivityForResult(it, 100);
                    break;
                case R.id.comment_btn_left:
                    // Closes the sheet, then calls the onCancel hook, which does nothing unless a
                    // subclass overrides it.
                    commentBottomSheet.dismiss();
                    onCancel();
                    break;
                case R.id.comment_btn_right: {
                    // Guards against double submission. It is cleared before sending and set back
                    // on empty input, on text over 140 characters, and in onCommitResult.
                    if (!canCommit) {
                        return;
                    }
                    canCommit = false; // 避免多次点击
                    // The trimmed text is sent by reply mode first, then by news comment, then as
                    // a plain comment. For example, with isReply and isNewsComment both true, only
                    // commitReply runs. isReply is cleared before the reply is sent, so the next
                    // submit is a normal comment.
                    if (!commentInitEdit.getText().toString().trim().equals("")) {
                        if (isReply) {
                            isReply = false; // 退出回复状态
                            commitReply(commentInitEdit.getText().toString().trim(), replyParentId);
                            return;
                        }
                        if (isNewsComment) {
                            commitNewsComment(commentInitEdit.getText().toString().trim(), parentId, newsId, newsType);
                        } else {
                            commitComment(commentInitEdit.getText().toString().trim());
                        }
                    } else {
                        // Empty input re-enables the button at once, because no presenter call
                        // will come back to do it.
                        canCommit = true;
                        ToastUtil.showToast(context, "不能发表空评论!");
                    }
                    break;
                }
                case R.id.commite_photo_remove:
                    // With photoPath null, the next commitComment sends text only.
                    photoPath=null;
                    photoLayout.setVisibility(View.GONE);
                    break;
                case R.id.commit_speak:
                    // Keeps the text typed before dictation as the base that appendSpeechResult
                    // builds on. Clearing resultMap stops segments from a previous session from
                    // being joined in again.
                    textBeforeSpeech = viewHolder.commentInitEdit.getText().toString();
                    resultMap.clear();
                    setRecognizerParams();
                    // 语音听写
                    listenResult = recognizer.startListening(recognizerListener);
                    // startListening returns a status code, and anything other than
                    // ErrorCode.SUCCESS means no session began.
                    if (listenResult != ErrorCode.SUCCESS) {
                        showToast("听写失败");
                    } else {
                        showToast("开始录音");
                    }
                    break;
            }
        }
    }

    protected String newsId;
    protected String newsType;
    protected int parentId;
    protected boolean isReply;
    protected int replyParentId;
    private Bundle extras;
    public CommentSubmitPresenter commentPresenter;
    public CommentBottomSheet commentBottomSheet;
    private ViewHolder viewHolder;
    /**
     * False from the moment a submit starts until the text is rejected or onCommitResult arrives,
     * so repeated taps in that time do nothing.
     */
    private boolean canCommit = true;
    /**
     * Local file path of the attached photo. Null or empty means commitComment sends no image.
     */
    private String photoPath;
    private Uri photoUri;
    private LinearLayout bottomSheetView;
    /**
     * Passed to the permission helpers inside ViewHolder; onCreate assigns it again.
     */
    protected CommentBaseActivity activity = this;
    private SpeechRecognizer recognizer;

    /**
     * Holds dictation segments keyed by their "sn" value. A repeated key replaces the earlier text
     * instead of adding it twice, and the linked order keeps segments in the order they first
     * arrived.
     */
    private HashMap<String, String> resultMap = new LinkedHashMap<>();

    private int listenResult; // 听写结果
    private Toast toast;
    private String engineType = SpeechConstant.TYPE_CLOUD;

    private boolean speechEnabled = false;
    String textBeforeSpeech = "";

    /**
     * Logs the recognizer's init code and shows it in a toast when init did not succeed.
     */
    private InitListener initListener = new InitListener() {
        @Override
        public void onInit(int i) {
            Log.d("SPEAK", "SpeechRecognizer init() code = " + i);
            if (i != ErrorCode.SUCCESS) {
                showToast("初始化失败，错误码：" + i);
            }
        }
    };

    private RecognizerListener recognizerListener = new RecognizerListener() {
        @Override
        public void onVolumeChanged(int i, byte[] bytes) {
            Log.d("SPEAK", "返回音频数据：" + bytes.length);
        }

        @Override
        public void onBeginOfSpeech() {
            showToast("开始说话");
        }

        @Override
        public void onEndOfSpeech() {
            showToast("结束说话");
        }

        // Every partial result is merged into the editor. On the last one (b true), the full
        // editor text is stored as textBeforeSpeech.
        @Override
        public void onResult(RecognizerResult recognizerResult, boolean b) {
            Log.d("SPEAK", recognizerResult.getResultString());
            appendSpeechResult(recognizerResult);
            if (b) {
                textBeforeSpeech = viewHolder.commentInitEdit.getText().toString();
            }
        }

        @Override
        public void onError(SpeechError speechError) {
            showToast(speechError.getPlainDescription(true));
        }

        @Override
        public void onEvent(int i, int i1, int i2, Bundle bundle) {
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The recognizer lives as long as the activity: it is created here, used by the speak
        // button and setRecognizerParams, and released in onDestroy.
        recognizer = SpeechRecognizer.createRecognizer(context, initListener);
        // One Toast is reused so that a quick run of speech messages replaces the one on screen
        // instead of queuing up.
        toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
        activity=this;
    }

    @Override
    protected void onDestroy() {
        // Cancelling first stops any dictation still running before the recognizer is destroyed.
        if (recognizer != null) {
            recognizer.cancel();
            recognizer.destroy();
        }
        super.onDestroy();
    }

    protected abstract void setupContent(Bundle extras);

    @Override
    protected void init2(Bundle extras) {
        // setupContent runs before the field is assigned, so subclasses must take extras from the
        // parameter, not from the field.
        setupContent(extras);
        this.extras = extras;
    }

    /**
     * The presenters end a load with hideProgress; it hides the loading bar too, besides the
     * progress dialog of BaseActivity.
     */
    @Override
    public void hideProgress() {
        super.hideProgress();
        hideLoading();
    }

    @Override
    public void onCommitResult(boolean result) {
        // Submission is re-enabled and the sheet closed whether the server accepted the comment or
        // not.
        canCommit = true;
        if (result) {
            ToastUtil.showToast(context, getResources().getString(R.string.commit_success));
        } else {
            ToastUtil.showToast(context, getResources().getString(R.string.commit_fail));
        }
        commentBottomSheet.dismiss();
    }

    public void setExtras(Bundle extras) {
        this.extras = extras;
    }
    public void onCancel() {}
    /**
     * Inflates a fresh sheet and ViewHolder on each call. Camera and gallery are hidden for news
     * comments, and also when site config allows no pictures; that flag stays false when the
     * config or its discuss section is null. For example, a plain comment with showPic true keeps
     * both buttons visible.
     */
    public void initBottomSheet(boolean isNewsComment){
        bottomSheetView = (LinearLayout) (LayoutInflater.from(CommentBaseActivity.this).inflate(R.layout.layout_bottom_sheet_dialog, null));
        viewHolder = new ViewHolder(bottomSheetView,isNewsComment);
        boolean isShowCommentPic=false;
        if(ReaderApplication.getInstance().siteConfig!=null){
            ConfigResponse.Discuss discuss = ReaderApplication.getInstance().siteConfig.getDiscuss();
            if(discuss!=null){
                isShowCommentPic= discuss.isShowPic();
            }
        }

        if(isNewsComment||!isShowCommentPic){
            viewHolder.commitCamera.setVisibility(View.GONE);
            viewHolder.commitGallery.setVisibility(View.GONE);
        }

        commentBottomSheet = new CommentBottomSheet(context,bottomSheetView,viewHolder.bottom_sheet_dialog_layout);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled, so a cancelled camera or album leaves photoPath as it was.
        if(resultCode == Activity.RESULT_OK) {
            Log.e("Baoliao", "BBB-requestCode:" + requestCode);
            switch (requestCode) {
                case 100://拍照
                    // The captured photo is decoded scaled to the 400 by 400 bounds and saved
                    // under a new name from the current milliseconds. The temp file can then be
                    // reused while each attached photo keeps its own file.
                    if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        return;
                    }
                    Log.e("AAA","AAA-camera-time-0:"+System.currentTimeMillis());
                    Bitmap bitmap = ImageLoader.decodeBitmap(CommentBaseActivity.this, photoUri, 400, 400);
                    photoPath = ImageSaver.saveBitmap(bitmap, System.currentTimeMillis()+".jpg");
                    Glide.with(context).load("file://" + photoPath).centerCrop()
                            .crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.newscontent_default).into(viewHolder.commitPhoto);
                    viewHolder.photoLayout.setVisibility(View.VISIBLE);
                    break;
                case 200://相册
                    Bundle bundle = data.getExtras();
                    // Only the first returned path is used, which matches the limit of one set
                    // when the album was opened.
                    ArrayList<String> inComingDataList = (ArrayList<String>) bundle.getSerializable("dataList");
                    if (inComingDataList != null && inComingDataList.size() > 0) {
                        Log.e("AAA","AAAA---baoliao--inComingDataList:"+inComingDataList.size());
                        photoPath = inComingDataList.get(0);
                        Glide.with(context).load("file://" + photoPath).centerCrop()
                                    .crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.newscontent_default).into(viewHolder.commitPhoto);
                        viewHolder.photoLayout.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
    }

    private void commitComment(String content) {
        // Text over 140 characters is refused. For example, 141 characters shows the toast and
        // resets canCommit, and nothing is sent.
        if (content.length() > 140) {
            ToastUtil.showToast(context, "评论字数不能超过140个字符");
            canCommit = true;
            return;
        }
        // An anonymous user is sent as id "0" with a default name. A signed-in user uses the
        // member id, or the account uid when the member id is empty.
        String userId = "0";
        String userName = "手机用户";
        String sourceType="0";
        account = application.getAccount();
        if (account != null) {
            userId = account.getMember().getUserid();
            userName = account.getMember().getNickname();
            if(StringUtils2.isEmpty(userId))
                userId=account.getUid();
        }

        // sourceType is "3" for a PDF; otherwise it is the non-empty "sourceType" extra, else "0".
        boolean isPdf = extras.getBoolean("isPdf", false);
        if(isPdf)
            sourceType="3";
        else if(!StringUtils2.isEmpty(extras.getString("sourceType")))
            sourceType=extras.getString("sourceType");
        // getInt gives 0 for a missing key, so a missing "newsid" is sent as the string "0".
        int parentID = extras.getInt("parentID");
        String newsid = extras.getInt("newsid") + "";
        String typeid = extras.getInt("type") + ""; // Type
        String fullNodeName = extras.getString("fullNodeName");
        // The article statistic is submitted before the comment, whether or not the comment later
        // succeeds.
        ArticleClickStat.getInstance(application).submitArticleStat(newsid + "", fullNodeName);

        // With a photo attached, the comment goes through submitWithImage and photoPath is
        // cleared, so the image goes with this one comment only.
        if (StringUtils2.isEmpty(photoPath)) {
            commentPresenter.submitComment(commentPresenter.buildCommentParams( parentID,  newsid,  content,  sourceType,  typeid,  userId,  userName));
        } else {
            commentPresenter.submitWithImage(commentPresenter.buildCommentParams( parentID,  newsid,  content,  sourceType,  typeid,  userId,  userName),photoPath);
            photoPath = null;
        }
    }

    /**
     * 回复评论
     * @param content
     */
    private void commitReply(String content, int parentId) {
        // Replies always use sourceType "2", take the replied comment's id as parent, never carry
        // a photo and use the account already held in the field.
        if (content.length() > 140) {
            ToastUtil.showToast(context, "评论字数不能超过140个字符");
            canCommit = true;
            return;
        }
        String userId = "0";
        String userName = "手机用户";
        String sourceType = "2";
        if (account != null) {
            userId = account.getMember().getUserid();
            userName = account.getMember().getNickname();
        }
        int parentID = parentId;
        String newsid = extras.getInt("newsid") + "";
        String typeid = extras.getInt("type") + ""; // Type
        String fullNodeName = extras.getString("fullNodeName");
        ArticleClickStat.getInstance(application).submitArticleStat(newsid + "", fullNodeName);
        commentPresenter.submitComment(commentPresenter.buildCommentParams(parentID, newsid, content, sourceType, typeid, userId, userName));
    }
    /**
     * Unlike commitComment, the parent, news id and type come from the arguments (the subclass
     * fields) rather than from extras. It applies the same 140-character limit and sourceType
     * rule, and sends text only.
     */
    private void commitNewsComment(String content, int parentID, String newsId, String type) {
        if (content.length() > 140) {
            ToastUtil.showToast(context, "评论字数不能超过140个字符");
            canCommit = true;
            return;
        }
        String userId = "0";
        String userName = "手机用户";
        String sourceType="0";
        if (account != null) {
            userId = account.getMember().getUserid();
            userName = account.getMember().getNickname();
        }

        boolean isPdf = extras.getBoolean("isPdf", false);
        if(isPdf)
            sourceType="3";
        else if(!StringUtils2.isEmpty(extras.getString("sourceType")))
            sourceType=extras.getString("sourceType");
        int parentID2 = parentID;
        String newsid = newsId;
        String typeid = type;
        // Logs the presenter and every parameter before sending.
        Log.i(TAG, TAG + "-CommitCommentPresenterIml:" + commentPresenter);
        Log.i(TAG, TAG + "-parentID=" + parentID2 + ",newsid=" + newsid +
                ",commentMsg=" + content + ",sourceType=" + sourceType + ",type" +
                typeid + ",userId=" + userId + ",userName" + userName);
        commentPresenter.submitComment(commentPresenter.buildCommentParams(parentID, newsId, content, sourceType, type, userId, userName));

    }

    /**
     * Rebuilds the whole editor text on each result: the base text, then every stored segment in
     * order. For example, base "Hi " with segments "你好" and "世界" gives "Hi 你好世界". If the JSON does
     * not parse, sn stays null, and the map accepts null as a key. The cursor is then moved to the
     * end.
     */
    private void appendSpeechResult(RecognizerResult recognizerResult) {
        String result = SpeechResultParser.parseResult(recognizerResult.getResultString());

        String sn = null;
        try {
            JSONObject resultJson = new JSONObject(recognizerResult.getResultString());
            sn = resultJson.optString("sn");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        resultMap.put(sn, result);

        StringBuffer sb = new StringBuffer();
        sb.append(textBeforeSpeech);
        for (String key : resultMap.keySet()) {
            sb.append(resultMap.get(key));
        }

        viewHolder.commentInitEdit.setText(sb.toString());
        viewHolder.commentInitEdit.setSelection(viewHolder.commentInitEdit.length());
    }

    /**
     * 设置参数
     */
    public void setRecognizerParams() {
        // 清空参数
        recognizer.setParameter(SpeechConstant.PARAMS, null);
        // 设置听写引擎
        recognizer.setParameter(SpeechConstant.ENGINE_TYPE, engineType);
        // 设置返回结果格式
        recognizer.setParameter(SpeechConstant.RESULT_TYPE, "json");
        // 设置语言
        recognizer.setParameter(SpeechConstant.LANGUAGE, "zh_cn");
        // 设置语言区域
        recognizer.setParameter(SpeechConstant.ACCENT, "mandarin");

        // 设置语音前端点
        recognizer.setParameter(SpeechConstant.VAD_BOS, "4000");
        // 设置语音后端点
        recognizer.setParameter(SpeechConstant.VAD_EOS, "1000");
        // 设置标点符号
        recognizer.setParameter(SpeechConstant.ASR_PTT, "1");
        // 设置音频格式与保存路径
        recognizer.setParameter(SpeechConstant.AUDIO_FORMAT, "wav");
        // Each dictation session writes its recording to this one fixed path, replacing the
        // previous one.
        recognizer.setParameter(SpeechConstant.ASR_AUDIO_PATH, Environment.getExternalStorageDirectory() + "/msc/iat.wav");
    }

    /**
     * Replaces the text of the shared toast and shows it again.
     */
    private void showToast(String text) {
        toast.setText(text);
        toast.show();
    }
}
