/*
 * Feedback screen where the user picks Issue or Suggestion, types text while a counter shows its
 * length against 1000, and may attach a gallery image before submitting. Submitting fills the
 * shared currentFeedback and encodes any image as Base64 JPEG. A background thread then posts
 * buildJson's output through postFeedback, and FeedbackHandler gets message 100 or 200 on the main
 * thread. Chat history comes from ChatLoadThread reading CHATDATA.txt at creation and from items
 * broadcast by GetFeedBackService while the screen is started; onStop writes the whole list back.
 * Unsent text is kept in the "cache" preferences under content_cache.
 */
package com.example.feedback_client;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.ironsource.adapters.facebook.R;
import com.midelor.util.LauncherUtilities;
import com.midelor.util.NetworkHelper;

import lib.feedback.model.FeedbackInfo;
import lib.feedback.model.FeedbackItem;
import lib.feedback.util.FeedbackUtils;

import app.util.CommonUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity implements View.OnClickListener{
    private TelephonyManager telephonyManager;

    private SharedPreferences prefs;
    /**
     * Shared with FeedbackHandler and the receiver; every write in this file is followed by
     * commit, which saves synchronously.
     */
    SharedPreferences.Editor prefsEditor;

    /**
     * Filled on submit and cleared in the sending thread's finally block; buildJson sends only its
     * first element.
     */
    private List<FeedbackInfo> pendingFeedbacks;

    private static final int PICREQUESTCODE = 1;
    /**
     * Names the folder that holds CHATDATA.txt and becomes productName. onCreate replaces it with
     * the package name when launched with the feedback.intent.openactivity action, and since it is
     * static the change stays for later instances in the same process.
     */
    public static String feedbackFolder = "FeedBack";
    /**
     * Static flag that starts true; ListTouchListener sets it true again after marking items read.
     */
    public static boolean pendingRefresh = true;
    private String imagePath;
    Bitmap selectedBitmap;
    public String productVersion;
    public String productVersionCode;

    /**
     * One object reused for every submit. Device and product fields are set once in onCreate, and
     * type, content and image on each submit. FeedbackHandler clears image and screenshot after a
     * success.
     */
    FeedbackInfo currentFeedback;
    private JSONArray chatData;
    /**
     * Raw text of CHATDATA.txt, set by ChatLoadThread before it posts 300 and parsed by the
     * handler.
     */
    String chatCache;
    ProgressDialog progressDialog;
    /**
     * Text taken at the last submit; the handler uses it for the new item on success or saves it
     * as the draft on failure.
     */
    String contentText;
    /**
     * The same list object the adapter shows. Changes made by the handler, the receiver and the
     * touch listener are each followed by notifyDataSetChanged.
     */
    List<FeedbackItem> feedbackItems;
    FeedbackItem newFeedbackItem;
    Handler handler;

    RadioGroup typeGroup;
    private RadioButton rbIssue,rbSuggestion;
    EditText contentEditText;
    private TextView charCountView;
    ImageView screenshotView;
    ImageView imageView;
    TextView imageNameView;
    RelativeLayout imageLayout;

    private TextView submitButton;
    private ListView listView;
    FeedbackAdapter feedbackAdapter;

    /**
     * Use http POST to send feedback to server.
     *
     * @param jsonMessage The feedback Message.
     * @return whether send message to server is success.
     * @throws IOException .
     */
    public boolean postFeedback(String jsonMessage) throws IOException {
        boolean isSuccess = false;

        // The server base comes from FeedbackUtils.getServerUrl, followed by a fixed script path.
        URL url = new URL(FeedbackUtils.getServerUrl(this) + "/web_feedback_wallpaper/feedback/insertdb_back_new.php");

        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        // Limits only the connect phase, to 5000 ms.
        conn.setConnectTimeout(5000);
        conn.setDoInput(true);
        conn.setDoOutput(true);
        conn.setUseCaches(false);// 不准使用缓存

        conn.setRequestMethod("POST");
        conn.setRequestProperty("Connection", "Keep-Alive");
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        conn.setRequestProperty("Charset", "utf-8");
        conn.connect();

        OutputStream os = conn.getOutputStream();
        // The body is the form-encoded JSON from encodePostData; getBytes() uses the platform
        // charset, which is UTF-8 on Android.
        os.write(FeedbackUtils.encodePostData(jsonMessage).getBytes());
        os.flush();
        os.close();
        // Only HTTP 200 counts as success, so 201 and 500 both return false. IOExceptions
        // propagate to the caller, which reports them as message 200 (failure).
        if (conn.getResponseCode() == 200) {
            isSuccess = true;
        }
        conn.disconnect();

        return isSuccess;
    }

    /**
     * Create a json for send.
     *
     * @param feedbacks The feedback list to be sent.
     * @return The json String to be sent.
     * @throws JSONException .
     */
    public String buildJson(List<FeedbackInfo> feedbacks) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        // Only feedbacks.get(0) is serialized. A null or empty list returns "", which postFeedback
        // would still send.
        if (feedbacks != null && feedbacks.size() > 0) {
            jsonObject.put("uid",feedbacks.get(0).uid);
            jsonObject.put("feedback_type",feedbacks.get(0).feedbackType);
            jsonObject.put("content",feedbacks.get(0).content);
            jsonObject.put("email",feedbacks.get(0).email);
            jsonObject.put("phone_model",feedbacks.get(0).phoneModel);
            jsonObject.put("android_version",feedbacks.get(0).androidVersion);
            jsonObject.put("country",feedbacks.get(0).country);
            jsonObject.put("operator",feedbacks.get(0).operator);
            jsonObject.put("image",feedbacks.get(0).image);
            jsonObject.put("screenshot",feedbacks.get(0).screenshot);
            jsonObject.put("product_name",feedbacks.get(0).productName);
            jsonObject.put("product_version",feedbacks.get(0).productVersion);
            jsonObject.put("product_version_code",feedbacks.get(0).productVersionCode);


            return jsonObject.toString();
        }

        return "";
    }

    /**
     * Both callbacks are empty. The BIND_AUTO_CREATE binding made in onStart creates
     * GetFeedBackService and keeps it bound while the activity is started, without talking to it.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {

        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {

        }
    };

    /** 获取网络数据成功的BroadCast. */

    public BroadcastReceiver feedbackReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Any other action is ignored, and an empty or missing data extra changes nothing.
            if (TextUtils.equals(intent.getAction(), GetFeedBackService.ACTION_GET_FEEDBACK)) {
                String chatInf = intent.getStringExtra("data");
                if (!TextUtils.isEmpty(chatInf)) {
                    // Remote items go ahead of the existing ones and keep their parsed order.
                    feedbackItems.addAll(0, Utils.AppUtils.parseRemoteFeedbackItems(chatInf));
                    if (!feedbackItems.isEmpty()) {
                        // Stores the largest time across the whole list, local items included,
                        // under "time". For example, times 5, 12 and 9 store 12, and if no time is
                        // above 0, 0 is stored.
                        long longestTime = 0;
                        for (FeedbackItem item : feedbackItems) {
                            if (longestTime < item.time) {
                                longestTime = item.time;
                            }
                        }
                        prefsEditor.putLong("time", longestTime).commit();
                    }
                    feedbackAdapter.notifyDataSetChanged();
                }
            }
        }
    };

    /**
     * 初始化内容和控件，设置监听等；
     *
     * @param savedInstanceState .
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.action_feedback); // showing the title of actionbar
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // Runtime permissions exist from API 23. Without READ_EXTERNAL_STORAGE, a non-cancelable
        // dialog appears whose confirm button requests it with code 1.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    new AlertDialog.Builder(this).setMessage(R.string.string_permission_request_message)
                            .setCancelable(false)
                            .setPositiveButton(R.string.str_confirm, new PermissionRequestListener(this))
                            .show();
                }
            } catch (Exception ignored){
                ignored.printStackTrace();
            }
        }

        // Values passed in by the launching app.
        Intent intent = getIntent();
        // A launch with this action sets the folder to this app's package name and reads version
        // extras. The PackageInfo lookup below overwrites those versions unless it throws.
        if ("feedback.intent.openactivity".equals(intent.getAction())) {
            feedbackFolder = getPackageName();
            productVersion = intent.getStringExtra("product_version");
            productVersionCode = intent.getStringExtra("product_version_code");

            getResources().getColor(R.color.colorPrimary);
        }

        TextView faqButton=  this.findViewById(R.id.feedback_faq );
        if (faqButton!=null) {
            faqButton.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG); //下滑线
            faqButton.getPaint().setAntiAlias(true);//抗锯齿
            faqButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent mIntent = new Intent(MainActivity.this,FeedbackFAQActivity.class);
                    startActivity(mIntent);
                }
            });
        }
        contentEditText = this.findViewById(R.id.edittext_content);
        charCountView = this.findViewById(R.id.total_text_view);
        // Shows a tip until the first text change, when contentWatcher replaces it with the count.
        charCountView.setText(getResources().getString(R.string.str_chat_tip));
        screenshotView=this.findViewById(R.id.screenshot_view);
        // Hidden until an image is attached; tapping it removes the image in onClick.
        screenshotView.setVisibility(View.GONE);

        screenshotView.setOnClickListener(this);
        imageView = this.findViewById(R.id.add_pic);

        submitButton = this.findViewById(R.id.submit_button);
        imageLayout = this.findViewById(R.id.layout_add_pic);
        // Tapping this layout opens the gallery picker; it is made unclickable while an image is
        // attached.
        imageLayout.setClickable(true);
        imageNameView = this.findViewById(R.id.screenshot_name);
        listView= this.findViewById(R.id.list_view);

        progressDialog=new ProgressDialog(MainActivity.this);
        progressDialog.setTitle("");
        progressDialog.setMessage(getResources().getString(R.string.str_send_tip));

        // Added before the draft is restored below, so setText on the saved draft already updates
        // the counter.
        contentEditText.addTextChangedListener(contentWatcher);
        imageLayout.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        typeGroup = this.findViewById(R.id.types);
        rbIssue  =  this.findViewById(R.id.radio_issue);
        rbSuggestion  =  this.findViewById(R.id.radio_suggetion);

        pendingFeedbacks = new ArrayList<>();
        currentFeedback = new FeedbackInfo();
        feedbackItems = new ArrayList<>();

        prefs = getSharedPreferences("cache", MODE_PRIVATE);
        prefsEditor = prefs.edit();
        // Restores the draft saved by a failed or offline submit, or an empty string when there is
        // none.
        contentEditText.setText(prefs.getString("content_cache", ""));
        if (chatData == null) {
            chatData = new JSONArray();
        }

        telephonyManager = (TelephonyManager)this.getSystemService(this.TELEPHONY_SERVICE);

        // Device and product fields are set once here and reused by every submit.
        currentFeedback.uid = Utils.AppUtils.getOrCreateUid(this);
        currentFeedback.phoneModel = android.os.Build.MODEL;
        currentFeedback.androidVersion = Build.VERSION.RELEASE;
        currentFeedback.country = telephonyManager.getNetworkCountryIso();
        currentFeedback.operator = telephonyManager.getNetworkOperatorName();
        currentFeedback.country = telephonyManager.getNetworkCountryIso();
        currentFeedback.operator = telephonyManager.getNetworkOperatorName();
        // Either "FeedBack" or the package name, depending on the launch action above.
        currentFeedback.productName = feedbackFolder;
        currentFeedback.productVersion = productVersion;
        currentFeedback.productVersionCode = productVersionCode;
        // The installed package's versionName and versionCode replace any intent extras; on
        // NameNotFoundException the extras stay.
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            currentFeedback.productVersion = info.versionName;
            currentFeedback.productVersionCode = String.valueOf(getPackageManager().getPackageInfo(getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // The handler must exist before ChatLoadThread starts, since that thread posts message 300
        // to it. Because it is built here on the main thread, its messages are handled there.
        if (handler == null) {
            handler = new FeedbackHandler(this);
        }

        new ChatLoadThread(this).start();

        // The adapter gets the same list that the handler and receiver change, so those changes
        // only need notifyDataSetChanged.
        feedbackAdapter = new FeedbackAdapter(this, feedbackItems);
        listView.setAdapter(feedbackAdapter);
        listView.setOnTouchListener(new ListTouchListener(this));

        // Coloring the status bar with setStatusBarColor needs API 21, with the translucent flag
        // cleared and the system bar background flag set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();

            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(0xFFF6F9FB);

            ColorDrawable colorDrawable = new ColorDrawable(0xFFF6F9FB);
            window.getDecorView().setBackgroundDrawable(colorDrawable);
            window.getDecorView().setFitsSystemWindows(true);
            if (actionBar != null) {
                actionBar.setBackgroundDrawable(new ColorDrawable(0xFFF6F9FB));
            }

            LauncherUtilities.setStatusBarDarkMode(this);
        }

    }


    /**
     * 处理从相册选择的图片.
     *
     * @param requestCode 发送请求码
     * @param resultCode  结果码
     * @param data        返回的数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only a successful gallery pick that returns data.
        if (requestCode == PICREQUESTCODE && resultCode == RESULT_OK && data != null) {
            //将Uri转换为路径
            Uri selectedImage = data.getData();
            try {

                // Decodes the full-size bitmap. If decoding throws, the error is swallowed and
                // selectedBitmap keeps its previous value.
                selectedBitmap = MediaStore.Images.Media.getBitmap(MainActivity.this.getContentResolver(), selectedImage);
                if (selectedBitmap != null) {
                    //选择的图片将显示在图片上
                    imageView.setImageBitmap(selectedBitmap);
                }
            } catch (Exception ignored) {

            }

            // Queries the DATA column for the file path. Nothing is shown unless a row exists, the
            // column is present and the path is non-empty.
            String[] proj = {MediaStore.Images.Media.DATA};
            Cursor cursor = MainActivity.this.getContentResolver().query(selectedImage, proj, null, null, null);
            if (cursor != null) {
                boolean hasRow = cursor.moveToFirst();
                int column_index = cursor.getColumnIndex(proj[0]);
                if (hasRow && column_index >= 0 && !TextUtils.isEmpty(cursor.getString(column_index))) {
                    imagePath = cursor.getString(column_index);
                    // Keeps only the file name: "dir/sub/a.jpg" gives "a.jpg", and a path with no
                    // slash becomes null.
                    int index = imagePath.lastIndexOf("/");
                    if (index != -1) {
                        imagePath = imagePath.substring(index + 1);
                    } else {
                        imagePath = null;
                    }
                    // The name is stored as the feedback's screenshot and the remove button is
                    // shown. The picker stays disabled until the image is removed.
                    currentFeedback.screenshot = imagePath;
                    imageNameView.setText(imagePath);
                    screenshotView.setVisibility(View.VISIBLE);
                    imageLayout.setClickable(false);
                }

                cursor.close();
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Opens the system gallery; the result arrives in onActivityResult with PICREQUESTCODE.
        if (view.getId() == R.id.layout_add_pic) {
            try {
                //先创建image的data的字符串，它表示动作是选取文件
                Intent imageIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(imageIntent, PICREQUESTCODE);
            } catch (Exception e) {
                e.printStackTrace();
                FeedbackUtils.makeToast(this, getResources().getString(R.string.str_fail_select_pic), Toast.LENGTH_SHORT).show();
            }
        } else if (view.getId() == R.id.submit_button) {
            // A type must be chosen first; a duration of 1 equals Toast.LENGTH_LONG.
            if (!rbIssue.isChecked()&&!rbSuggestion.isChecked()){
               FeedbackUtils.makeToast(this ,"Choose from Issue and Suggestion",1).show();
            }else {
                contentText = contentEditText.getText().toString();
                // Empty text stops here, before the progress dialog is shown.
                if (TextUtils.isEmpty(contentText)) {
                    FeedbackUtils.makeToast(this, "Please input text", Toast.LENGTH_LONG).show();
                    return;
                }
                if (rbIssue.isChecked()){
                    currentFeedback.feedbackType = "issue";
                }else{
                    currentFeedback.feedbackType="suggestion";
                }
                // The dialog is cancelled by the handler on 100 or 200, or below when offline.
                progressDialog.show();
                currentFeedback.content = contentText;
                currentFeedback.email = "";
                // The attached image is sent as a quality-100 JPEG in Base64 DEFAULT, which
                // inserts line breaks. On IOException the image field keeps its earlier value.
                if (selectedBitmap != null) {
                    ByteArrayOutputStream stream = null;
                    try {
                        stream = new ByteArrayOutputStream();
                        selectedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);

                        byte[] byteArray = stream.toByteArray();
                        stream.close();
                        currentFeedback.image = Base64.encodeToString(byteArray, Base64.DEFAULT);
                    } catch (IOException e) {
                        e.printStackTrace();
                        "".concat("").concat(e + "");
                    }
                }

                if (NetworkHelper.isNetworkAvailable()) {
                    // The sending thread reads pendingFeedbacks and reaches the UI only through
                    // handler, since views may only be touched on the main thread.
                    pendingFeedbacks.add(currentFeedback);
                    new Thread() {

                        @Override
                        public void run() {
                            Message message = new Message();
                            try {
                                // Any exception, from buildJson or the network, becomes failure
                                // code 200. The finally block clears the pending list whatever the
                                // outcome.
                                if (postFeedback(buildJson(pendingFeedbacks))) {
                                    message.what = 100;
                                } else {
                                    message.what = 200;
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                message.what = 200;
                            } finally {
                                pendingFeedbacks.clear();
                            }

                            handler.sendMessage(message);
                        }
                    }.start();
                    // The preview resets as soon as the send starts, before the result is known.
                    imageView.setImageResource(R.drawable.feedback_add_pic);
                } else {
                    // Offline: nothing is queued, the text is cached as a draft and the dialog is
                    // closed.
                    FeedbackUtils.makeToast(this, getResources().getString(R.string.str_disconnected_network), Toast.LENGTH_SHORT).show();
                    prefsEditor.putString("content_cache", contentText);
                    prefsEditor.commit();
                    progressDialog.cancel();
                }
            }

        } else if (view.getId() == R.id.screenshot_view) {
            // Removing the image recycles the bitmap, with the isRecycled check guarding against a
            // second recycle, and restores the picker.
            if (selectedBitmap != null && !selectedBitmap.isRecycled()) {
                selectedBitmap.recycle();
                selectedBitmap = null;
            }
            imageNameView.setText(getResources().getString(R.string.str_no_image));
            screenshotView.setVisibility(View.GONE);
            imageView.setImageResource(R.drawable.feedback_add_pic);
            imageLayout.setClickable(true);
        }
    }

    private final TextWatcher contentWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Shows the length against 1000, e.g. "42 / 1000"; from 1001 characters the counter
            // turns red.
            charCountView.setText(String.format("%s / 1000", CommonUtils.newBuilderFromString("").append(s.length()).toString()));
            if (s.length() >= 1001) {
                charCountView.setTextColor(Color.RED);
            }
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Code 1 matches PermissionRequestListener's request. A grant while offline shows a toast
        // and closes the screen, while a denial only shows a toast and the screen stays open.
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (!NetworkHelper.isNetworkAvailable()) {
                    Toast.makeText(getApplicationContext(), R.string.str_disconnected_network, Toast.LENGTH_LONG).show();
                    finish();
                }
            } else {
                FeedbackUtils.makeToast(getApplicationContext(), "It's a pity!", Toast.LENGTH_LONG).show();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Paired with onStop: the service is bound and the receiver registered here, and both are
        // undone there. The pairing matters because unregistering a receiver that is not
        // registered throws.
        bindService(new Intent(this, GetFeedBackService.class), serviceConnection, BIND_AUTO_CREATE);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(GetFeedBackService.ACTION_GET_FEEDBACK);

        // RECEIVER_NOT_EXPORTED limits the receiver to broadcasts from this app.
        ContextCompat.registerReceiver(this, feedbackReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    protected void onStop() {
        super.onStop();

        // The list is turned into JSON on the main thread, so the writer thread never reads
        // feedbackItems while the main thread may still change it.
        chatData = Utils.AppUtils.feedbackItemsToJson(feedbackItems);
        new Thread(new Runnable() {
            public synchronized void run() {
                String savePath = Utils.AppUtils.getFeedbackFilePath(MainActivity.this, MainActivity.feedbackFolder);
                String saveFile = "CHATDATA.txt";
                // Writes the snapshot to CHATDATA.txt, the file ChatLoadThread reads on the next
                // onCreate.
                Utils.AppUtils.writeTextFile(chatData.toString(), savePath, saveFile);
                if (chatData != null) {
                    chatData = null;
                }
            }
        }).start();

        unbindService(serviceConnection);

        unregisterReceiver(feedbackReceiver);
    }

    //调用之后，避免资源的重复
    @Override
    protected void onDestroy() {
        // Recycles the attached bitmap and empties both lists and chatCache when the screen is
        // destroyed.
        if (selectedBitmap != null && !selectedBitmap.isRecycled()) {
            selectedBitmap.recycle();
            selectedBitmap = null;
        }
        if (feedbackItems != null) {
            feedbackItems.clear();
        }
        if (pendingFeedbacks != null) {
            pendingFeedbacks.clear();
        }
        chatCache = null;
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow closes the screen.
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }
}
