/*
 * Edits a student's profile, which is prefilled from Intent extras, and posts it to the server.
 * The profile holds the English name, sex, birth date, portrait and invitation key. Picking a
 * gallery image runs through onActivityResult into showImage, which compresses it, shows a clipped
 * preview and uploads it on a background thread through headerpost. headersuccessful then keeps
 * the returned URL in headerafterupdate. The submit button starts NextInter, which sends the
 * fields shared with the spinner and radio listeners (yearcode, monthcode, daycode, headcode,
 * headerafterupdate); headerUpdatesuccessful acts on the reply. Every network reply reaches the UI
 * through a Handler created on the main thread, and onDestroy clears their queues.
 */
package lanvetia.com.myapplication.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import anet.channel.util.StringUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

import lanvetia.com.myapplication.MainActivity;
import lanvetia.com.myapplication.R;
import lanvetia.com.myapplication.activity.util.ToastUtils;
import lanvetia.com.myapplication.adapter.MAdapter_Random;
import lanvetia.com.myapplication.bean.ApointRefreshBean;
import lanvetia.com.myapplication.bean.Header_update;
import lanvetia.com.myapplication.bean.MBean;
import lanvetia.com.myapplication.bean.MyRandomBean;
import lanvetia.com.myapplication.bean.StudentSuccessBean;
import lanvetia.com.myapplication.downloadfile.FileUtils;

public class StudentUpdateActivity extends AppCompatActivity {
    /**
     * Portrait preview, which is also the tap target that opens the gallery picker.
     */
    ImageView student_update_iv2;
    String responseText;
    /**
     * Replaced in onCreate by the "fromlogin" extra, so it becomes null when the caller omits it;
     * headerUpdatesuccessful compares it to "fromlogin" to choose where to go after saving.
     */
    String fromlogin ="";
    Spinner student_update_sp1;
    Spinner student_update_sp2;
    Spinner student_update_sp3;
    RecyclerView student_update_rv1;
    Button student_update_next;
    HttpURLConnection httpURLConnection4;
    RadioGroup student_update_rg;
    EditText student_english_name;
    EditText activation_key;
    ImageView mIvupdateTitleBarBack;
    RadioButton student_head;
    /**
     * Request code shared by startActivityForResult and the check in onActivityResult, so a result
     * is only handled when it comes from the portrait picker.
     */
    int IMAGE = 1;
    RadioButton student_head1;
    /**
     * Path of the last picked image before compression, set in showImage.
     */
    String headerpath;
    /**
     * The three birth-date parts are kept as spinner strings, seeded from the birth extra and then
     * overwritten by each spinner selection; NextInter joins them as year-month-day.
     */
    String monthcode;
    String daycode;
    String yearcode;
    /**
     * Portrait URL returned by a successful upload; it stays null until one succeeds, and
     * NextInter only sends it when it is non-null.
     */
    String headerafterupdate;
    /**
     * Sex code, 0 or 1, first taken from the extra and then kept in step with the radio group; it
     * is sent as a string.
     */
    int headcode;
    String path1;
    String basedev;
    String basehead;
    GridLayout teacher_space;
    /**
     * Root folder on external storage whose "temp/" subfolder receives compressed portraits; it is
     * computed once, when the class is loaded.
     */
    private static final String BASE_LOCAL_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "mengqu/";
    ImageView update_camera;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_student_update);
        // Must run right after setContentView, because every view reference used below is filled
        // in there.
        initid();
        Intent intent = getIntent();
        // A missing extra defaults to 0 and is then treated like sex code 0.
        int intent_studentsex = intent.getIntExtra("intent_studentsex",0);
        String intent_studentbirth = intent.getStringExtra("intent_studentbirth");
        String intent_studentname = intent.getStringExtra("intent_studentname");
        String intent_studentportraiturl = intent.getStringExtra("intent_studentportraiturl");
         //判断从哪界面跳转过来

        fromlogin = intent.getStringExtra("fromlogin");

        String intent_activation_key = intent.getStringExtra("intent_activation_key");

        //检查手机权限
        checkpermission();

        // Code 0 checks student_head1, and any other value is normalised to 1 and checks
        // student_head. headcode is assigned here directly because the radio listener is only
        // attached further down and so does not see these calls.
        if (intent_studentsex == 0){
             headcode = 0 ;
            student_head1.setChecked(true);
        }else {
            headcode = 1 ;
            student_head.setChecked(true);

        }

        // The placeholder text marks an unset name, which leaves the field empty; this extra must
        // be present, since equals is called on it.
        if(!intent_studentname.equals("暂未设置")){
            student_english_name.setText(intent_studentname);
        }


        //邀请码
        if (intent_activation_key ==null){
            Log.e("teacher","ak=======null");
        }else{
            // The key is shown only as a hint, so the field's text stays empty unless the user
            // types a key; submit accepts an empty key.
            activation_key.setHint(intent_activation_key);

        }


        // The same placeholder marks a missing portrait: the default image is shown with the
        // camera icon visible. Otherwise the URL is loaded with a circle crop and the icon is
        // hidden.
        if(intent_studentportraiturl.equals("暂未设置")){
            student_update_iv2.setImageResource(R.mipmap.webwxgetmsgimg);
            update_camera.setVisibility(View.VISIBLE);
        }else{
            Glide.with(this).load(intent_studentportraiturl).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(student_update_iv2);
            update_camera.setVisibility(View.GONE);
        }


        if(intent_studentbirth.equals("2010-01-01")){
            // The parts are sliced from the end of the string, which must have at least 10
            // characters in zero-padded yyyy-MM-dd form. For example, "2012-03-07" gives day "07"
            // (8..10), month "03" (5..7) and year "2012" (0..4).
            daycode =  intent_studentbirth.substring(intent_studentbirth.length()-2,intent_studentbirth.length());
            monthcode =  intent_studentbirth.substring(intent_studentbirth.length()-5,intent_studentbirth.length()-3);
            yearcode =  intent_studentbirth.substring(intent_studentbirth.length()-10,intent_studentbirth.length()-6);
        }else{
            daycode =  intent_studentbirth.substring(intent_studentbirth.length()-2,intent_studentbirth.length());
            monthcode =  intent_studentbirth.substring(intent_studentbirth.length()-5,intent_studentbirth.length()-3);
            yearcode =  intent_studentbirth.substring(intent_studentbirth.length()-10,intent_studentbirth.length()-6);
        }

        // Selects the entry whose text equals the parsed part, scanning the first 10 years, 12
        // months and 31 days; each adapter must hold at least that many items. Matching is exact
        // text, so "03" does not match "3", and an unmatched spinner stays on its default item.
        // The listener attached below later reports that default item and overwrites the parsed
        // code with it.
        for(int y=0;y < 10;y++){
            String   s = (String) student_update_sp1.getItemAtPosition(y);
            if (yearcode.equals(s)){
                student_update_sp1.setSelection(y);
            }
         }
        for(int m=0;m < 12;m++){
            String  s = (String) student_update_sp2.getItemAtPosition(m);
            if (monthcode.equals(s)){
                student_update_sp2.setSelection(m);
            }
         }
        for(int d=0;d < 31;d++){
            String   s = (String) student_update_sp3.getItemAtPosition(d);
            if (daycode.equals(s)){
                student_update_sp3.setSelection(d);
            }
        }

        //返回
        mIvupdateTitleBarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves without saving anything.
                finish();
            }
        });

        //选择上传头像
        student_update_iv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //头像上传
                Intent intent=new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // The picked image comes back through onActivityResult with request code IMAGE.
                startActivityForResult(intent,IMAGE);
            }
        });

        //选择第一个spinner
        student_update_sp1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Only the text of the item is stored; unlike the month and day spinners, the year
                // spinner's selected view keeps its own styling.
                yearcode = student_update_sp1.getItemAtPosition(i).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        //选择第二个spinner
        student_update_sp2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                monthcode = student_update_sp2.getItemAtPosition(i).toString();

                // The cast requires the spinner's item layout to be a TextView; the selected view
                // is restyled on every selection.
                TextView sp2 =(TextView) view;
                sp2.setTextColor(getResources().getColor(R.color.spinnear));
                sp2.setTextSize(14);
                sp2.setGravity(Gravity.CENTER_HORIZONTAL);

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        //选择第三个spinner
        student_update_sp3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                daycode = student_update_sp3.getItemAtPosition(i).toString();

                TextView sp3 =(TextView) view;
                sp3.setTextColor(getResources().getColor(R.color.spinnear));
                sp3.setTextSize(14);
                sp3.setGravity(Gravity.CENTER_HORIZONTAL);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    //选择性别
        student_update_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // The id-to-code mapping here must match onCreate: student_head1 means 0 and
                // student_head means 1.
                if(i == R.id.student_head1){
                    headcode = 0;
                    Log.d("选择性别",headcode+"");
                }else if(i == R.id.student_head){
                    headcode = 1;
                    Log.d("选择性别",headcode+"");
                }
            }
        });

        //头像
        randomhead randomhead =  new randomhead("http://www.qubaobei.com/ios/cf/dish_list.php?stage_id=1&limit=10&page=1");
        randomhead.start();

        //完成
        student_update_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(student_english_name.getText().toString().length()>8){
                    Toast.makeText(StudentUpdateActivity.this,"用户名需小于8位字符",Toast.LENGTH_SHORT).show();
                }else{
                    //修改信息
                    NextInter nextInter = new NextInter();
                    nextInter.start();
                }

            }
        });

        // A view holds only one click listener, so this replaces the one set just above. It checks
        // the name's length as that one did, then the invitation key, before submitting.
        student_update_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only typed text is read here; the hint set in onCreate is not part of it.
                String ak = activation_key.getText().toString();
                Log.e("teacher","ak===="+ak);
                //判断ak的正确性
                if(student_english_name.getText().toString().length()>8){
                    Toast.makeText(StudentUpdateActivity.this,"用户名需小于8位字符",Toast.LENGTH_SHORT).show();
                }else if (Pattern.matches("^[A-Za-z0-9]+$", ak)||ak.equals("")){
                    //邀请码是正确的
                      // 发起更新信息请求。
                    NextInter nextInter = new NextInter();
                    // Reached when the name is at most 8 characters and the key is empty or only
                    // ASCII letters and digits. For example, "AB12" passes, while "AB-12" falls
                    // through to the format toast.
                    nextInter.start();
                }else{
                    Toast.makeText(StudentUpdateActivity.this,"格式错误的邀请码",Toast.LENGTH_SHORT).show();
                }

            }
        });


    }


    //设置头像
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores cancelled picks, other request codes and results without data.
        if (requestCode == IMAGE && resultCode == RESULT_OK && data != null){
            Uri selectedImage = data.getData();
            String[] filePathColumn = { MediaStore.Images.Media.DATA };
            // The DATA column gives a filesystem path, which is what the compressor in showImage
            // loads.
            Cursor cursor = getContentResolver().query(selectedImage,
                    filePathColumn, null, null, null);
            cursor.moveToFirst();
            String picturePath = cursor.getString(cursor
                    .getColumnIndex(filePathColumn[0]));
            Log.e("avatar","头像1");


            // The path string is already copied out of the cursor, so the cursor can be closed
            // afterwards.
            showImage(picturePath);

            cursor.close();
        }


    }

    private void showImage(final String path) {

        // The target folder must exist before the compressor writes into it.
        FileUtils.createOrExistsDir(BASE_LOCAL_PATH + "temp/");
        Log.e("avatar","头像5");
        headerpath = path;

            // ignoreBy(100) tells the compressor to leave files smaller than 100 KB uncompressed;
            // in either case onSuccess receives the file to show and upload.
            Luban.with(this)
                    .load(path) //传人要压缩的图片
                    .ignoreBy(100)
                    .setTargetDir(BASE_LOCAL_PATH + "temp/")//此路径是压缩后的存放路径
                    .setCompressListener(new OnCompressListener() { //设置回调
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onSuccess(File file) {
                            // Final so the upload thread below can capture the compressed file's
                            // path.
                            final   String filename = file.getAbsolutePath();

                            Bitmap bitmap1B = BitmapFactory.decodeFile(file.getAbsolutePath()); // 这里是获取到sd卡下指定文件对象的一个bitmap
                            // Asks for a 200-pixel square and passes the image width as the
                            // radius, which is at least half the side for large images, so the
                            // mask comes out round.
                            Bitmap bitmap1 = ClipSquareBitmap(bitmap1B, 200,bitmap1B.getWidth()); // 调用方法，下面会有方法实现部分

                            //圆角设置
                            student_update_iv2.setImageBitmap(bitmap1);
                            Log.e("avatar","头像2");

                            // The upload is moved off the callback thread; upImage in turn starts
                            // a headerpost thread that performs the request.
                            Thread headerpostthread1 = new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    File headerpost = new File(filename);
                                    upImage(headerpost);
                                    Log.e("avatar","头像3");
                                }
                            });
                            headerpostthread1.start();
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A compression failure is only logged, so the preview, the upload and
                            // headerafterupdate all stay unchanged.
                            e.toString();
                            Log.e("avatar","头像4");

                        }
                    }).launch();//启动图片压缩


    }

    private void upImage(File filename) {
        headerpost headerpost = new headerpost(filename);
        headerpost.start();
    }

    /**
     * Returns a square cut from the centre of the bitmap and masked by a rounded rectangle, or
     * null for a null bitmap or a non-positive requestWidth. The bitmap that is drawn from gets
     * recycled; when no scaling happens this is the caller's own bitmap, which must not be used
     * afterwards.
     */
    public static Bitmap ClipSquareBitmap(Bitmap bitmap, int requestWidth,int radius) {
        if (bitmap == null || requestWidth <= 0) {
            return null;
        }
        //计算出缩放或者放大的倍数
        float bitmapWidth = bitmap.getWidth();
        float bitmapHeight = bitmap.getHeight();

        // Only when both sides exceed the request is the image scaled, keeping its aspect ratio,
        // so that the shorter side equals requestWidth. For example, 800x600 with a request of 200
        // becomes 266x200 (266.67 is truncated).
        if (bitmapWidth > requestWidth && bitmapHeight > requestWidth) {//放大
            if (bitmap.getWidth() > bitmap.getHeight()) {
                float scaleCout = (float) requestWidth * bitmap.getWidth() / bitmap.getHeight();
                bitmap = Bitmap.createScaledBitmap(bitmap, (int)scaleCout, requestWidth, false);
            } else {
                float scaleCout = (float) requestWidth * bitmap.getHeight() / bitmap.getWidth();
                bitmap = Bitmap.createScaledBitmap(bitmap, requestWidth, (int)scaleCout, false);
            }
        } else {
            // Otherwise nothing is scaled: the square side becomes the shorter side, and the
            // radius is capped to it. For example, 150x120 gives a 120 square, and 300x150 gives
            // 150 because its height is not above 200.
            if (bitmap.getWidth() > bitmap.getHeight()) {
                requestWidth = bitmap.getHeight();
            } else {
                requestWidth = bitmap.getWidth();
            }
            if(radius > requestWidth){
                radius = requestWidth;
            }
        }


        Bitmap output = Bitmap.createBitmap(requestWidth, requestWidth, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        // Clears to transparent so that pixels outside the mask stay see-through.
        canvas.drawARGB(0, 0, 0, 0);

        final int color = 0xffffffff;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, requestWidth, requestWidth);

        paint.setColor(color);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);

        // A radius of zero or less gives a plain square mask; any positive radius gives rounded
        // corners.
        if(radius <= 0){
            canvas.drawRect(rect, paint);
        }else{
            final RectF rectF = new RectF(0, 0, requestWidth, requestWidth);
            canvas.drawRoundRect(rectF, radius, radius, paint);
        }
        // SRC_IN keeps bitmap pixels only where the white mask drawn above is opaque.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        rect.setEmpty();
        // Centres the crop on the longer axis: the 266x200 example gives source rect
        // (33,0,233,200).
        if(bitmap.getWidth() >= bitmap.getHeight()){
            rect.set((bitmap.getWidth()-requestWidth)/2,0,(bitmap.getWidth()+requestWidth)/2,requestWidth);
        }else{
            rect.set(0,(bitmap.getHeight()-requestWidth)/2,requestWidth,(bitmap.getHeight()+requestWidth)/2);
        }

        final Rect dstRect = new Rect(0, 0, requestWidth, requestWidth);
        canvas.drawBitmap(bitmap, rect, dstRect, paint);
        // Recycles the source once it has been drawn; the returned output is a separate bitmap.
        bitmap.recycle();

        return output;
    }

    //检查手机权限
    private static String []strings = new String []{
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Activity.requestPermissions exists only from API 23. At the first missing permission the
     * whole list is requested with code 101 and the loop stops; the return value is 1 on every
     * path.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public int checkpermission(){
        for (String string : strings) {
            if (ActivityCompat.checkSelfPermission(this,string)!= PackageManager.PERMISSION_GRANTED){
                Log.e("permission 2","===="+string);
                requestPermissions(strings,101);
                return 1;
            }
        }
        return 1;
    }
  /**
   * Uploads one image file as a multipart form with a "file" part and a "name" field, sending the
   * token stored in "用户token" (empty if none is stored). enqueue returns at once, and the reply
   * body is handed to headersuccessful, which runs on the main thread where it was created.
   */
  class headerpost extends Thread{
        File fileName;
        public headerpost(File fileName){
            this.fileName = fileName;

        }
      @Override
      public void run() {
          super.run();
              OkHttpClient okHttpClient = new OkHttpClient();
              MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);//表单类型
              RequestBody fileBody = null;
              if (fileName != null) {
                  //MediaType.parse() 里面是上传的文件类型。
                  fileBody = RequestBody.create(MediaType.parse("image/*"), fileName);
                  //创建RequestBody，把上传的文件放入
                  builder.addFormDataPart("file", fileName.getName(), fileBody);
                  builder.addFormDataPart("name", "file");
              }
              SharedPreferences user = getSharedPreferences("用户token", MODE_PRIVATE);
              String token = user.getString("token", "");
              Request request = new Request.Builder()
                      .addHeader("token", token)
                      .addHeader("Content-Type", "multipart/form-data")
                      .url("https://api.kidlearn.example/v3/ai_kid/user/photo_upload")
                      .post(builder.build())
                      .build();
              //创建/Call
              OkHttpClient okHttpClient2 = okHttpClient.newBuilder()
                      .readTimeout(5000, TimeUnit.MILLISECONDS)
                      .build();
              Call call = okHttpClient2.newCall(request);
              //加入队列 异步操作
              call.enqueue(new Callback() {
                  @Override
                  public void onFailure(Call call, IOException e) {
                      // On failure nothing is sent to the handler, so headerafterupdate keeps its
                      // previous value.
                      Log.d("上传头像失败",""+e.getMessage());

                  }
                  @Override
                  public void onResponse(Call call, Response response) throws IOException {
                      Message message = new Message();
                      // The body is read here, off the main thread; string() consumes it, so it
                      // can only be read once.
                      message.obj= response.body().string();
                      headersuccessful.sendMessage(message);
                  }
              });

          }


  }

    @SuppressLint("HandlerLeak")
    Handler headersuccessful = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String responseText = msg.obj.toString();
            Header_update header_update;
            try {
                // Malformed JSON is caught here; an empty body makes fromJson return null, which
                // the next line also turns into code 0.
                header_update = new Gson().fromJson(responseText, Header_update.class);
            } catch (JsonSyntaxException e) {
                header_update = null;
            }
            int code = header_update == null ? 0 : header_update.getCode();
            // Only a successful upload's data is kept, to be sent later as the portrait URL.
            if (code == 2000) {
                headerafterupdate =header_update.getData();
            }
            Log.d("上传头像成功",""+code);
            if(code == 2000){
                Toast.makeText(StudentUpdateActivity.this,"头像上传成功",Toast.LENGTH_SHORT).show();
            }else{
                Toast.makeText(StudentUpdateActivity.this,"头像上传失败",Toast.LENGTH_SHORT).show();
            }
        }
    };



  /**
   * Builds the profile JSON from the shared fields and EditTexts and posts it with the stored
   * token. The birth date is sent as e.g. "2012-03-07", the sex as "0" or "1", and the three
   * device flags as fixed values. The reply body goes to headerUpdatesuccessful on the main
   * thread.
   */
  class NextInter extends Thread{
      public NextInter(){

      }
      @Override
      public void run() {
          super.run();
          MediaType JSON = MediaType.parse("application/json; charset=utf-8");
          org.json.JSONObject params = new org.json.JSONObject();
          try {
              params.put("englishName",student_english_name.getText().toString());
              // The portrait URL is only present once a successful avatar upload has been handled.
              // If the user submits before that, the request carries no studentPortraitUrl.
              if(headerafterupdate!=null){

                  params.put("studentPortraitUrl",headerafterupdate);
              }

              params.put("studentBirth",yearcode+"-"+monthcode+"-"+daycode);
              Log.d("学生生日",yearcode+"-"+monthcode+"-"+daycode);
              params.put("studentSex",headcode+"");
              params.put("equipmentComputer","0");
              params.put("equipmentIpad","0");
              params.put("equipmentPhone","1");
              // This is the typed key, which may be empty; the hint shown in onCreate is never
              // sent.
              params.put("activationKey",activation_key.getText().toString());


          } catch (Exception e) {
              e.printStackTrace();
          }
          OkHttpClient client = new OkHttpClient();
          // String.valueOf calls JSONObject.toString, so the body is the compact JSON text.
          RequestBody requestBody = RequestBody.create(JSON, String.valueOf(params));
          Log.e("teacher","String.valueOf(params)======"+params);

          SharedPreferences user = getSharedPreferences("用户token", MODE_PRIVATE);
          String token = user.getString("token", "");
          Request request = new Request.Builder()
                  .addHeader("token", token)
                  .addHeader("Content-Type", "application/json")
                  .url("https://api.kidlearn.example/v3/ai_kid/user/student_info")
                  .post(requestBody)
                  .build();
          Call call1 = client.newCall(request);
          // A failed request is only logged, so the user sees no toast and can tap submit again.
          call1.enqueue(new Callback() {
              @Override
              public void onFailure(Call call, IOException e) {
                  Log.d("修改用户信息",""+e.getMessage());
              }
              @Override
              public void onResponse(Call call, Response response) throws IOException {
                  Message message = new Message();
                  message.obj=response.body().string();
                  headerUpdatesuccessful.sendMessage(message);
              }
          });

      }
  }

    @SuppressLint("HandlerLeak")
    Handler headerUpdatesuccessful = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The raw body is kept so that it can be forwarded unchanged in the broadcast below.
            responseText=  msg.obj.toString();
            Gson gson = new Gson();
            StudentSuccessBean studentSuccessBean;
            try {
                studentSuccessBean = gson.fromJson(responseText, StudentSuccessBean.class);
            } catch (JsonSyntaxException e) {
                studentSuccessBean = null;
            }
            // An empty or unreadable body counts as a failed update.
            int code = studentSuccessBean == null ? 0 : studentSuccessBean.getCode();
            if(code == 2000){
                SharedPreferences.Editor usertype = getSharedPreferences("usertype", MODE_PRIVATE).edit();
                usertype.putString("登录成功用户类型","普通用户");
                // commit writes synchronously, so the stored user type is on disk before the next
                // screen opens.
                usertype.commit();


                Toast.makeText(StudentUpdateActivity.this,"用户修改信息成功",Toast.LENGTH_SHORT).show();
                //判断从哪过来的，来自登录
                if(fromlogin!=null&&fromlogin.equals("fromlogin")){
                    //来自登录
                    Intent intent = new Intent(StudentUpdateActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();

                }else {
                    //来自修改
                    //更新个人信息
                    Intent intent = new Intent();
                    // Screens listening for "BROADCAST_ACTION" receive the server's raw reply,
                    // while the EventBus event with code 2000 signals subscribers to refresh.
                    intent.putExtra("studentmsg",responseText);
                    intent.setAction("BROADCAST_ACTION");

                    ApointRefreshBean apointRefreshBean = new ApointRefreshBean();
                    apointRefreshBean.setCode(2000);
                    EventBus.getDefault().post(apointRefreshBean);
                    sendBroadcast(intent);
                    finish();
                }

            }else{
                // The activity stays open on failure so the user can submit again.
                Toast.makeText(StudentUpdateActivity.this,"用户修改信息失败,请重试.",Toast.LENGTH_SHORT).show();
            }

        }
    };
    /**
     * Fetches a JSON list over a plain GET and passes the whole body to handler4. Any exception is
     * only printed, which leaves the grid empty.
     */
    class randomhead extends Thread{
        public randomhead(String u){
            this.u = u;
        }

        String u;

        @Override
        public void run() {
            super.run();
            try {
                URL url = new URL(u);
                httpURLConnection4 = (HttpURLConnection) url.openConnection();
                httpURLConnection4.setRequestMethod("GET");
                InputStream inputStream = httpURLConnection4.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                StringBuffer sb = new StringBuffer();
                String str;
                // readLine drops line breaks, so the lines are joined without separators; JSON
                // parsing does not depend on them.
                while((str= bufferedReader.readLine())!=null){
                    sb.append(str);
                }
                bufferedReader.close();
                httpURLConnection4.disconnect();
                Message message = new Message();
                message.obj = sb.toString();
                handler4.sendMessage(message);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @SuppressLint("HandlerLeak")
    Handler handler4=new Handler(){
        @Override
        public void handleMessage(@NonNull Message msg) {
            // Each parsed entry becomes one MyRandomBean holding its picture and id; the grid uses
            // 3 columns.
            ArrayList<MyRandomBean> randombeans =new ArrayList<>();
            super.handleMessage(msg);
            String data= msg.obj.toString();
            Log.d("数据",data);
            // An empty or unreadable body, or one without a data list, leaves the grid empty.
            List<MBean.DataBean> dataBeans = MBean.dataOf(data);
            if (dataBeans == null) {
                return;
            }
            for (int i=0;i <dataBeans.size();i++){
                randombeans.add(new MyRandomBean(dataBeans.get(i).getPic(), dataBeans.get(i).getId()));
            }
            MAdapter_Random mAdapter_r = new MAdapter_Random(StudentUpdateActivity.this,randombeans);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(StudentUpdateActivity.this,3);
            student_update_rv1.setLayoutManager(gridLayoutManager);
            student_update_rv1.setAdapter(mAdapter_r);
        }
    };

    /**
     * Must be called after setContentView, since findViewById searches the layout that is set; it
     * also reads two string resources.
     */
    private void initid() {
        mIvupdateTitleBarBack = findViewById(R.id.mIvupdateTitleBarBack);
        student_update_sp2 = findViewById(R.id.student_update_sp2) ;
        student_update_sp1 = findViewById(R.id.student_update_sp1) ;
        student_update_sp3 = findViewById(R.id.student_update_sp3) ;
        student_update_rv1 = findViewById(R.id.student_update_rv1) ;
        student_update_next = findViewById(R.id.student_update_next) ;
        student_update_rg = findViewById(R.id.student_update_rg) ;
        student_update_iv2 = findViewById(R.id.student_update_iv2) ;
        student_english_name = findViewById(R.id.student_english_name) ;
        activation_key = findViewById(R.id.activation_key) ;
        student_head = findViewById(R.id.student_head) ;
        student_head1 = findViewById(R.id.student_head1) ;
        update_camera = findViewById(R.id.update_camera) ;
        basedev = getResources().getString(R.string.basedev);
        basehead = getResources().getString(R.string.basehead);
    }

    Calendar c = Calendar.getInstance();
    @Override
    public void onResume() {
        super.onResume();
        // The analytics session is opened here and closed in onPause, so the two calls must stay
        // paired.
        MobclickAgent.onResume(this);       //友盟发送
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any replies still queued, so none of these handlers run after the activity is
        // destroyed.
        headerUpdatesuccessful.removeCallbacksAndMessages(null);
        headersuccessful.removeCallbacksAndMessages(null);
        handler4.removeCallbacksAndMessages(null);
    }


    @SuppressLint("HandlerLeak")
    Handler updatehandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    /**
     * 老师的信息接口
     *
     */
    @Deprecated
    @SuppressLint("HandlerLeak")
    Handler teacherHandler = new Handler(){
        // Parses the reply with fastjson and requires code 2000, a "data" object and a positive
        // "total"; any other shape shows the error toast. It then reads "total" entries from
        // "list" and only logs each teacher's avatar, name and teacherid. A missing field in an
        // entry shows the toast and moves on to the next one.
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            String data = msg.obj.toString();
            if(StringUtils.isBlank(data)){
                ToastUtils.showToast("教师数据获取异常");
                return;
            }else{
                Log.e("teacher", "handleMessage: "+data);
                JSONObject jsonObject = JSONObject.parseObject(data);
                if(jsonObject.containsKey("code")&&jsonObject.getIntValue("code")==2000){
                    //code==2000的时候，解析"data"
                    if(jsonObject.containsKey("data")){
                        JSONObject dataObject = jsonObject.getJSONObject("data");
                        if(dataObject.containsKey("total")&&dataObject.getInteger("total")>0){

                            int teacherCount =dataObject.getInteger("total");

                            JSONArray list = dataObject.getJSONArray("list");
                            for(int i=0;i<teacherCount;i++){
                                //每一位老师的数据
                                JSONObject teacher = (JSONObject)list.get(i);
                                Log.e("teacher",teacher.toJSONString());
                                try{
                                    //头像为avatar
                                    String avatar = teacher.getString("avatar");
                                    //老师名为name
                                    String name = teacher.getString("name");
                                    //老师id为teacherid
                                    String teacherId = String.valueOf(teacher.getInteger("teacherid").intValue());
                                    Log.e("teacher",avatar+"=="+name+"=="+teacherId);
                                }catch(Exception e){
                                    ToastUtils.showToast("教师数据获取异常");
                                }
                            }
                        }else{
                            ToastUtils.showToast("教师数据获取异常");
                        }
                    }else {
                        ToastUtils.showToast("教师数据获取异常");
                    }

                }else{
                    ToastUtils.showToast("教师数据获取异常");
                }
            }
        }
    };

    //邀请码接口
    @Deprecated
    class TeacherSelection extends Thread{

        /**
         * Carried along but not used by the request below.
         */
        String sign;
        public TeacherSelection(String sign){
            this.sign =sign;
        }

        @Override
        public void run() {
            super.run();
            OkHttpClient okHttpClient = new OkHttpClient();

            // A plain GET with no token; the reply body goes to teacherHandler.
            Request request = new Request.Builder()
                    .addHeader("Content-Type", "application/json")
                    .url("http://192.168.0.108:8080/test/get")
                    .get()
                    .build();

            //创建/Call
            Call call = okHttpClient.newCall(request);
            // 开启异步线程访问网络
            call.enqueue(new Callback() {
                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    Log.e("teacher", String.valueOf(response));
                    Message message = new Message();
                    message.obj = response.body().string();
                    if ((teacherHandler != null)) {
                        teacherHandler.sendMessage(message);
                    }
                }
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.d("NotnetException", e.getMessage().toString());
                }
            });



        }
    }
}
