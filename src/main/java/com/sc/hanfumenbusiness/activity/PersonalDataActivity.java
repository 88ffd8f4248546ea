/*
 * Shows the fetched personal profile as a single RecyclerView row and lets each field be edited in
 * place. Every edit changes the cached bean (or the region ids and head) and then calls upData,
 * which posts all fields together and, on success, reloads the row through getData so the display
 * reflects the server. Changing the avatar runs a chain of callbacks: permission request, Matisse
 * picker, UCrop, upload token, Luban compression, Qiniu upload, then upData. The region picker
 * reads a province tree parsed from a local JSON file during initView.
 */
package com.sc.hanfumenbusiness.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.sc.hanfumenbusiness.R;
import com.sc.hanfumenbusiness.api.ApiManager;
import com.sc.hanfumenbusiness.base.BaseActivity;
import com.sc.hanfumenbusiness.base.adapter.BaseAdapter;
import com.sc.hanfumenbusiness.base.adapter.BaseViewHolder;
import com.sc.hanfumenbusiness.base.adapter.CreateHolderDelegate;
import com.sc.hanfumenbusiness.bean.LocalAddressBean;
import com.sc.hanfumenbusiness.bean.PersonalBean;
import com.sc.hanfumenbusiness.bean.QiNiuToken;
import com.sc.hanfumenbusiness.callback.DataProvider;
import com.sc.hanfumenbusiness.callback.ISelectAble;
import com.sc.hanfumenbusiness.callback.OnMyClickListener;
import com.sc.hanfumenbusiness.callback.SelectedListener;
import com.sc.hanfumenbusiness.manager.IntentManager;
import com.sc.hanfumenbusiness.net.OnRequestSubscribe;
import com.sc.hanfumenbusiness.net.base.BaseBean;
import com.sc.hanfumenbusiness.util.CropUtils;
import com.sc.hanfumenbusiness.util.FileUtils;
import com.sc.hanfumenbusiness.util.GlideLoad;
import com.sc.hanfumenbusiness.util.NToast;
import com.sc.hanfumenbusiness.util.QiNiUtils;
import com.sc.hanfumenbusiness.util.SPUtil;
import com.sc.hanfumenbusiness.widget.BottomDialog;
import com.sc.hanfumenbusiness.widget.MyGlideEngine;
import com.sc.hanfumenbusiness.widget.Selector;
import com.sc.hanfumenbusiness.widget.pop.ChooseDatePop;
import com.yalantis.ucrop.UCrop;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class PersonalDataActivity extends BaseActivity {

    /**
     * Request codes must stay distinct from each other and from 69, which onActivityResult
     * reads as the crop result.
     */
    private int REQUEST_CAMERA = 102;
    private BaseAdapter baseAdapter;
    private CreateHolderDelegate<PersonalBean> delegate;
    /**
     * Last profile returned by getData; edits mutate it and upData reads every field from it, and
     * the row whose clicks start those edits only exists after getData has filled it.
     */
    private PersonalBean bean;
    private int REQUEST_CODE_CHOOSE = 6666;
    /**
     * Avatar key sent by upData: null at start, reset to "" when an upload token arrives, then set
     * to the key the upload returns; edits of other fields resend whatever it currently holds.
     */
    private String head;
    private int REQUEST_CODE_UP_NAME = 9999;
    private int REQUEST_CODE_UP_SIGN = 8888;
    /**
     * The three region ids are sent with every upData and stay 0 until a region is picked in
     * showCityDialog.
     */
    private int cityid;
    private int countyid;
    private int provinceid;
    /**
     * Province tree parsed from address.json; it stays null when the address_version check or the
     * file read fails, and the region row checks for that before opening its picker.
     */
    private List<LocalAddressBean> addressBeanList;
    private String local_json;

    @Bind(R.id.recycle)
    RecyclerView recycle;

    @Bind(R.id.parent)
    LinearLayout parent;

    /**
     * The progress shown here is dismissed by getData's onFinished.
     */
    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_general_nofreshlayout);
        // Fills recycle and parent through PersonalDataActivity$$ViewBinder.
        ButterKnife.bind(this);
        showProgress();
    }

    @Override
    protected void initView() {
        setTitle("个人资料");
        setBack();

        title_bar.setBackgroundColor(getResources().getColor(R.color.white));

        // A stored address_version of 0 skips reading the file, so addressBeanList stays null and
        // only a toast is shown.
        if ((int) SPUtil.get("address_version", SPUtil.Type.INT) != 0){
            try {
                local_json = FileUtils.readFile(PersonalDataActivity.this,"address.json");
                // TypeToken keeps the List<LocalAddressBean> element type that erasure would drop,
                // so Gson builds LocalAddressBean objects rather than maps.
                Type listType = new TypeToken<List<LocalAddressBean>>(){}.getType();
                addressBeanList = new Gson().fromJson(local_json,listType);
            } catch (IOException e) {
                NToast.log(e.toString());
                e.printStackTrace();
            }
        }else {
            NToast.show("地区配置已更新，请重启APP再修改哦~");
        }

        // initAdapter must come first because getData's success handler uses delegate and
        // baseAdapter.
        initAdapter();
        getData();
    }

    private void initAdapter() {
        // One row layout holds every profile field; bindView re-reads the texts from the bean it
        // is given and re-attaches all click listeners each time the row is bound.
        delegate = new CreateHolderDelegate<PersonalBean>() {
            @Override
            protected int getLayoutRes() {
                return R.layout.del_personal_data;
            }

            @Override
            protected BaseViewHolder onCreateHolder(View itemView) {
                return new BaseViewHolder<PersonalBean>(itemView) {
                    @Override
                    protected void bindView(PersonalBean bean) {
                        RelativeLayout rv_head = itemView.findViewById(R.id.rv_head);
                        RelativeLayout rv_name = itemView.findViewById(R.id.rv_name);
                        RelativeLayout rv_sex = itemView.findViewById(R.id.rv_sex);
                        RelativeLayout rv_brith = itemView.findViewById(R.id.rv_brith);
                        RelativeLayout rv_city = itemView.findViewById(R.id.rv_city);
                        RelativeLayout rv_gxqm = itemView.findViewById(R.id.rv_gxqm);

                        TextView tv_name_sec = itemView.findViewById(R.id.tv_name_sec);
                        TextView tv_sex_sec = itemView.findViewById(R.id.tv_sex_sec);
                        TextView tv_brith_sec = itemView.findViewById(R.id.tv_brith_sec);
                        TextView tv_city_sec = itemView.findViewById(R.id.tv_city_sec);
                        TextView tv_gxqm_sec = itemView.findViewById(R.id.tv_gxqm_sec);

                        ImageView iv_head = itemView.findViewById(R.id.iv_head);

                        GlideLoad.GlideLoadCircle(bean.getInfo().getHead(),iv_head);
                        tv_name_sec.setText(bean.getInfo().getNickname());
                        tv_sex_sec.setText(bean.getInfo().getSex());
                        tv_brith_sec.setText(bean.getInfo().getBirthday());
                        tv_city_sec.setText(bean.getInfo().getCity());
                        tv_gxqm_sec.setText(bean.getInfo().getAutograph());

                        // The avatar row starts the permission request; the picker only opens from
                        // permissionlistener once the permissions are granted.
                        rv_head.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View view) {
                                getPermission();
                            }
                        });

                        rv_name.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View view) {
                                // Mode 1 edits the nickname; the new text comes back in
                                // onActivityResult under REQUEST_CODE_UP_NAME as the "content"
                                // extra.
                                IntentManager.startUpPersonalDataActivity(PersonalDataActivity.this,1,bean.getInfo().getNickname(),REQUEST_CODE_UP_NAME);
                            }
                        });

                        rv_sex.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View view) {
                                showChooseDialog();
                            }
                        });

                        rv_brith.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View view) {
                                showTimeDialog();
                            }
                        });

                        rv_city.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View view) {
                                // addressBeanList is null when the version check or the file read
                                // in initView failed, so the picker is not opened.
                                if (addressBeanList!=null){
                                    showCityDialog();
                                }else {
                                    NToast.show("地区配置已更新，请重启APP再修改哦~");
                                }

                            }
                        });

                        rv_gxqm.setOnClickListener(new OnMyClickListener() {
                            @Override
                            public void singleClick(View view) {
                                // Mode 2 edits the signature; the result returns under
                                // REQUEST_CODE_UP_SIGN.
                                IntentManager.startUpPersonalDataActivity(PersonalDataActivity.this,2,bean.getInfo().getAutograph(),REQUEST_CODE_UP_SIGN);
                            }
                        });
                    }
                };
            }
        };

        baseAdapter = BaseAdapter.createBaseAdapter();
        baseAdapter.injectHolderDelegate(delegate);
        baseAdapter.setLayoutManager(recycle);
        recycle.setAdapter(baseAdapter);
    }

    private void getData() {
        // Fetches the profile; onSuccess replaces bean, passes it to the delegate and refreshes
        // the list, while onFinished hides the progress whether the call succeeded or not.
        ApiManager.getPersonalData(new OnRequestSubscribe<BaseBean<PersonalBean>>() {
            @Override
            public void onSuccess(BaseBean<PersonalBean> data) {
                bean = data.getData();
                delegate.cleanAfterAddData(bean);
                baseAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Exception ex) {
                NToast.parsingException(ex);
            }

            @Override
            public void onFinished() {
                dismissProgress();
            }
        });
    }

    private void upData() {
        showProgress();
        // Sends every profile field at once, so a single edit also resends the unchanged values; a
        // success reloads the profile via getData instead of trusting the local bean.
        ApiManager.upPersonalData(bean.getInfo().getAutograph(), bean.getInfo().getBirthday(), cityid, countyid, head, bean.getInfo().getNickname(), provinceid, bean.getInfo().getSex(), new OnRequestSubscribe<BaseBean>() {
            @Override
            public void onSuccess(BaseBean data) {
                getData();
            }

            @Override
            public void onError(Exception ex) {
                NToast.parsingException(ex);
            }

            @Override
            public void onFinished() {
                dismissProgress();
            }
        });
    }

    /**
     * Uses a one-level Selector whose only list is the two fixed items from getDatas().
     */
    private void showChooseDialog() {
        BottomDialog dialog = new BottomDialog(this);
        Selector selector = new Selector(PersonalDataActivity.this, 1);
        selector.setDataProvider(new DataProvider() {
            @Override
            public void provideData(int currentDeep, int preId, DataReceiver receiver) {
                Log.i("===", "provideData: currentDeep >>> " + currentDeep + " preId >>> " + preId);
                receiver.send(getDatas());
            }
        });

        selector.setSelectedListener(new SelectedListener() {
            @Override
            public void onAddressSelected(ArrayList<ISelectAble> selectAbles) {
                // Stores the chosen item's display name, not its id, as the sex value.
                bean.getInfo().setSex(selectAbles.get(0).getName());
                upData();
                dialog.dismiss();
            }
        });
        dialog.init(this, selector,0.2);
        dialog.show();
    }

    /**
     * Fixed sex options with ids 1 and 2; getArg returns the item itself.
     */
    private ArrayList<ISelectAble> getDatas() {
        ArrayList<ISelectAble> data = new ArrayList<>();

        data.add(new ISelectAble() {
            @Override
            public String getName() {
                return "男";
            }

            @Override
            public int getId() {
                return 1;
            }

            @Override
            public Object getArg() {
                return this;
            }
        });
        data.add(new ISelectAble() {
            @Override
            public String getName() {
                return "女";
            }

            @Override
            public int getId() {
                return 2;
            }

            @Override
            public Object getArg() {
                return this;
            }
        });

        return data;
    }


    /**
     * Pops a date chooser over the parent layout; onSubmit stores its date argument as the
     * birthday and saves right away.
     */
    private void showTimeDialog() {
        ChooseDatePop chooseDatePop = new ChooseDatePop(this,null,true,2,100);
        chooseDatePop.setShowWithView(parent);
        chooseDatePop.setListener(new ChooseDatePop.ReturnTimeStr() {
            @Override
            public void onSubmit(String string, String date, int whenid) {
                bean.getInfo().setBirthday(date);
                upData();
            }
        });
    }

    /**
     * A three-level Selector asks provideData for each level; currentDeep is the level and preId
     * the id picked one level up, both passed to getDatas(deep, preId).
     */
    private void showCityDialog() {
        BottomDialog dialog = new BottomDialog(this);
        Selector selector = new Selector(PersonalDataActivity.this, 3);
        selector.setDataProvider(new DataProvider() {
            @Override
            public void provideData(int currentDeep, int preId, DataReceiver receiver) {
                Log.i("===", "provideData: currentDeep >>> " + currentDeep + " preId >>> " + preId);
                receiver.send(getDatas(currentDeep, preId));
            }
        });

        selector.setSelectedListener(new SelectedListener() {
            @Override
            public void onAddressSelected(ArrayList<ISelectAble> selectAbles) {
                // Joins the picked names with "-": for names A, B, C the loop builds "A-B-C-", and
                // removing the trailing dash gives "A-B-C".
                String result = "";
                for (ISelectAble selectAble : selectAbles) {
                    result += selectAble.getName()+"-";
                }
                if (result.endsWith("-")){
                    result = result.substring(0,result.length()-1);
                }
                bean.getInfo().setCity(result);
                // Selections come in level order, so index 0 is the province, 1 the city and 2 the
                // county.
                provinceid = selectAbles.get(0).getId();
                cityid = selectAbles.get(1).getId();
                countyid = selectAbles.get(2).getId();
                upData();
                dialog.dismiss();
            }
        });
        dialog.init(this, selector);
        dialog.show();
    }

    /**
     * Builds the items for one picker level from addressBeanList. Level 0 lists every province;
     * level 1 lists the children of the province whose id equals preId; any deeper level scans
     * each province's children for the one whose id equals preId and lists its children. Example:
     * picking a province with id 11 leads to getDatas(1, 11), which returns that province's
     * cities.
     */
    private ArrayList<ISelectAble> getDatas(int deep, int preId) {

        int count = addressBeanList.size();
        // The province count serves only as the starting capacity of the list.
        ArrayList<ISelectAble> data = new ArrayList<>(count);

        if (deep == 0) {
            for (int j = 0; j < addressBeanList.size(); j++) {
                // Copying j into finalJ lets the anonymous class capture it, since a lambda or
                // inner class needs an effectively final value.
                int finalJ = j;
                data.add(new ISelectAble() {
                    @Override
                    public String getName() {
                        return addressBeanList.get(finalJ).getName();
                    }

                    @Override
                    public int getId() {
                        return addressBeanList.get(finalJ).getId();
                    }

                    @Override
                    public Object getArg() {
                        return this;
                    }
                });
            }

        } else if (deep == 1) {
            for (int j = 0; j < addressBeanList.size(); j++) {
                LocalAddressBean addressBean = addressBeanList.get(j);
                // Only the province whose id matches preId contributes items.
                if (preId == addressBean.getId()) {
                    for (int m = 0; m < addressBean.getChildren().size(); m++) {
                        int finalJ = m;
                        data.add(new ISelectAble() {
                            @Override
                            public String getName() {
                                return addressBean.getChildren().get(finalJ).getName();
                            }

                            @Override
                            public int getId() {
                                return addressBean.getChildren().get(finalJ).getId();
                            }

                            @Override
                            public Object getArg() {
                                return this;
                            }
                        });
                    }
                }
            }
        } else {
            for (int j = 0; j < addressBeanList.size(); j++) {
                LocalAddressBean addressBean = addressBeanList.get(j);
                List<LocalAddressBean.ChildrenBeanX> childrenBeanXList = addressBean.getChildren();
                for (int m = 0; m < childrenBeanXList.size(); m++) {
                    LocalAddressBean.ChildrenBeanX childrenBeanX = childrenBeanXList.get(m);
                    // Only the city whose id matches preId contributes its counties.
                    if (preId ==  childrenBeanX.getId()) {
                        List<LocalAddressBean.ChildrenBeanX.ChildrenBean> children = childrenBeanX.getChildren();
                        for (int n = 0; n <children.size(); n++) {
                            LocalAddressBean.ChildrenBeanX.ChildrenBean childrenBean = children.get(n);
                            data.add(new ISelectAble() {
                                @Override
                                public String getName() {
                                    return childrenBean.getName();
                                }

                                @Override
                                public int getId() {
                                    return childrenBean.getId();
                                }

                                @Override
                                public Object getArg() {
                                    return this;
                                }
                            });
                        }
                    }
                }
            }

        }

        return data;
    }


    /**
     * Asks for camera and storage access under REQUEST_CAMERA; the result arrives in
     * permissionlistener.
     */
    private void getPermission() {
        AndPermission.with(this)
                .requestCode(REQUEST_CAMERA)
                .permission(Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .callback(permissionlistener)
                .start();
    }

    private PermissionListener permissionlistener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, List<String> grantedPermissions) {
            // Only a grant for REQUEST_CAMERA opens the picker.
            if (requestCode == REQUEST_CAMERA) {
                initMatisse();
            }
        }

        // Permissions denied permanently cannot be asked for again, so the user is sent to the
        // system settings page instead; an ordinary denial does nothing.
        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            // 是否有不再提示并拒绝的权限。
            if (AndPermission.hasAlwaysDeniedPermission(PersonalDataActivity.this, deniedPermissions)) {
                // 打开权限设置页
                AndPermission.defaultSettingDialog(PersonalDataActivity.this, REQUEST_CAMERA)
                        .setTitle("权限申请失败")
                        .setMessage("我们需要的一些权限被您拒绝或者系统发生错误申请失败，请您到设置页面手动授权，否则功能无法正常使用！")
                        .setPositiveButton("好，去设置")
                        .show();
            }
        }
    };

    /**
     * Opens the Matisse picker for one image, with camera capture; the chosen image returns under
     * REQUEST_CODE_CHOOSE.
     */
    private void initMatisse() {
        // The capture authority is the package name plus ".fileprovider", so it has to match the
        // FileProvider authority declared for this app or camera capture cannot write its file.
        Matisse.from(this)
                .choose(MimeType.ofImage())
                .countable(false)
                .capture(true)
                .spanCount(4)
                .captureStrategy(new CaptureStrategy(true, getPackageName()+".fileprovider"))
                .maxSelectable(1)
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.85f)
                .imageEngine(new MyGlideEngine())
                .theme(R.style.Matisse_White)
                .forResult(REQUEST_CODE_CHOOSE);

    }


    /**
     * Requests an upload token, turns the cropped image's Uri into a file path and passes both to
     * compress.
     */
    private void getQiNiuToken(Uri uri) {
        // This progress indicator stays up across compress and upload. It is dismissed by a token
        // or compress error, by an upload failure, or when upData finishes.
        showProgress();
        ApiManager.getQiNiuToken(1, new OnRequestSubscribe<BaseBean<QiNiuToken>>() {
            @Override
            public void onSuccess(BaseBean<QiNiuToken> data) {
                if (data.getData()!=null){
                    head = "";
                    String path1 = FileUtils.getFilePath(uri, PersonalDataActivity.this);
                    // A Uri that cannot be resolved to a path ends the chain here and hides the
                    // progress.
                    if (path1 == null || path1.equals("")){
                        NToast.show("抱歉，图片上传失败");
                        dismissProgress();
                        return;
                    }
                    compress(path1, data.getData().getUptoken());

                }else {
                    NToast.show("和服务器失去联系，请检查网络后再次重试");
                    dismissProgress();
                }
            }

            @Override
            public void onError(Exception ex) {
                NToast.parsingException(ex);
                dismissProgress();
            }

            @Override
            public void onFinished() {

            }
        });
    }


    /**
     * Luban writes the compressed copy into FileUtils.getPath(); ignoreBy(100) leaves files under
     * 100 KB uncompressed.
     */
    private void compress(String photos, String token) {
        //压缩
        Luban.with(this)
                .load(photos)
                .ignoreBy(100)
                .setTargetDir(FileUtils.getPath())
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(File file) {
                        // Only a successful compression continues to the upload; an error hides
                        // the progress and shows the message.
                        upHead(file, token);//将压缩后的文件上传到七牛
                    }

                    @Override
                    public void onError(Throwable e) {
                        NToast.show(e.getMessage());
                        dismissProgress();
                    }

                }).launch();
    }

    /**
     * Uploads the file to Qiniu under a key from QiNiUtils.getKey() with ".jpg" appended, using
     * the token fetched in getQiNiuToken.
     */
    private void upHead(File file, String token) {
        String key = QiNiUtils.getKey();
        UploadManager uploadManager = new UploadManager(QiNiUtils.getConfig());
        uploadManager.put(file.getPath(), key + ".jpg", token,
                new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject response) {
                        if (info.isOK()) {
                            try {
                                // The stored avatar value is the "key" field of the upload
                                // response, and upData then saves it with the rest of the profile.
                                head = response.getString("key");
                                upData();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            NToast.show("抱歉，图片上传失败");
                            dismissProgress();
                        }
                    }
                }, new UploadOptions(null, null, false,
                        new UpProgressHandler() {
                            @Override
                            public void progress(String key, double percent) {

                            }
                        }, null));


    }

    /**
     * Routes every result by request code; only RESULT_OK is handled, apart from a crop error, so
     * cancelling the picker, the crop or an edit screen changes nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_CHOOSE) {
                // maxSelectable(1) means at most one result, so only the first entry is read.
                Uri uri = Matisse.obtainResult(data).get(0);
                // The cropped image comes back under UCrop.REQUEST_CROP and is then uploaded.
                CropUtils.startCrop(this, uri, 9, 9);

            } else if (requestCode == UCrop.REQUEST_CROP) {
                NToast.log("===" + UCrop.getOutput(data));
                getQiNiuToken(UCrop.getOutput(data));

            }else if (requestCode == REQUEST_CODE_UP_NAME) {
                // The edit screen returns its text in the "content" extra, which replaces the
                // nickname before saving.
                bean.getInfo().setNickname(data.getStringExtra("content"));
                upData();

            }else if (requestCode == REQUEST_CODE_UP_SIGN) {
                bean.getInfo().setAutograph(data.getStringExtra("content"));
                upData();
            }
        } else if (resultCode == UCrop.RESULT_ERROR && requestCode == UCrop.REQUEST_CROP) {
            NToast.show(UCrop.getError(data).getMessage());
        }
    }
}
