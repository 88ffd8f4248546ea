/*
 * Adds picture, camera and location sending, bubble taps and cleanup to the base chat screen. A
 * tap on an extend-menu item asks for permissions with a request code, and the listener's
 * onSucceed uses that code to open the Matisse picker, launch the camera, or start a single AMap
 * location fix. Gallery and camera results come back through onActivityResult, which turns the
 * Uris into file paths and hands them to Luban; each compressed file is then sent as an image
 * message. takePhotoUri links the camera launch to its result, and isInitAmap makes sure the
 * location client is built only once until onDestroy releases it.
 */
package com.sc.hanfumenbusiness.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.ImageView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMLocationMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.ui.EaseChatFragment;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;
import com.previewlibrary.GPreviewBuilder;
import com.sc.hanfumenbusiness.EventCode;
import com.sc.hanfumenbusiness.R;
import com.sc.hanfumenbusiness.activity.MapActivity;
import com.sc.hanfumenbusiness.bean.Event;
import com.sc.hanfumenbusiness.bean.PhotourlBean;
import com.sc.hanfumenbusiness.util.EventBusUtil;
import com.sc.hanfumenbusiness.util.FileUtils;
import com.sc.hanfumenbusiness.util.NToast;
import com.sc.hanfumenbusiness.widget.MyGlideEngine;
import com.sc.hanfumenbusiness.widget.dialog.LoadDialog;
import com.yanzhenjie.permission.PermissionListener;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class MyChatFragment extends EaseChatFragment implements EaseChatFragment.EaseChatFragmentHelper {
    /**
     * Ids that onExtendMenuItemClick compares against the itemId of the tapped menu entry.
     */
    private static final int ITEM_TAKE_PICTURE = 1;
    private static final int ITEM_PICTURE = 2;
    private static final int ITEM_LOCATION = 3;
    /**
     * Activity-result codes; onActivityResult uses them to tell a camera capture from a gallery
     * pick.
     */
    private int REQUEST_CODE_TAKE_PICTURE = 4333;
    private int REQUEST_CODE_CHOOSE = 3333;
    public AMapLocationClient mlocationClient;
    public AMapLocationClientOption mLocationOption = null;
    /**
     * The last location fix; it is reset to 0, 0 and "" before each request and filled in by the
     * AMap listener.
     */
    private double latitude;
    private double longitude;
    private String locationAddress;
    /**
     * Set by initMapLocation and cleared in onDestroy, so the client is created at most once while
     * it is alive.
     */
    private boolean isInitAmap;
    /**
     * Uri the camera app was told to write to; onActivityResult reads it back because that
     * result's Intent is not used for the file.
     */
    private Uri takePhotoUri;


    @Override
    protected void initView() {
        super.initView();
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        listView.setPadding(0, 0, 0, 20);
        hideTitleBar();
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The Handler is bound to the thread that calls onViewCreated, so the REFRESHMSGNUM event
        // is posted on that thread 600 ms after the view is created.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                EventBusUtil.sendEvent(new Event<>(EventCode.REFRESHMSGNUM));
            }
        }, 600);
    }

    @Override
    protected void setUpView() {
        // Registers this fragment as the helper before the base setup runs, so the callbacks below
        // are set from the start.
        setChatFragmentHelper(this);
        super.setUpView();

    }

    @Override
    public void onSetMessageAttributes(EMMessage message) {
    }

    @Override
    public void onEnterToChatDetails() {
    }

    @Override
    public void onAvatarClick(String username) {
    }

    @Override
    public void onAvatarLongClick(String username) {
    }

    @Override
    public boolean onMessageBubbleClick(EMMessage message) {
        // An image bubble opens the previewer with a one-item list, so index 0 is always the
        // current page.
        if (message.getBody() instanceof EMImageMessageBody) {
            List<PhotourlBean> photourlBeans = new ArrayList<>();
            int index = 0;
            PhotourlBean photourlBean = new PhotourlBean(((EMImageMessageBody) message.getBody()).getRemoteUrl());
            photourlBeans.add(photourlBean);
            // No thumbnail view is passed, so the bounds stay an empty Rect.
            computeBoundsBackward(index, photourlBeans, null);
            GPreviewBuilder.from(getActivity())
                    .setData(photourlBeans)
                    .setCurrentIndex(index)
                    .setSingleFling(true)
                    .setUserFragment(MyPhotoViewFragment.class)
                    .setType(GPreviewBuilder.IndicatorType.Number)
                    .start();

        } else if (message.getBody() instanceof EMLocationMessageBody) {
            Intent intent = new Intent(getActivity(), MapActivity.class);
            // The coordinates and address go out as strings built by concatenation, so a null
            // address arrives as the text "null".
            intent.putExtra("latitude", "" + ((EMLocationMessageBody) message.getBody()).getLatitude());
            intent.putExtra("longitude", "" + ((EMLocationMessageBody) message.getBody()).getLongitude());
            intent.putExtra("name", "" + ((EMLocationMessageBody) message.getBody()).getAddress());
            startActivity(intent);

        }
        return false;
    }

    @Override
    public void onMessageBubbleLongClick(EMMessage message) {
    }

    @Override
    public boolean onExtendMenuItemClick(int itemId, View view) {

        // Gallery and camera both ask for camera and storage permissions and differ only in
        // request code; location uses its own overload and listener.
        switch (itemId) {
            case ITEM_PICTURE:
                getPermission(REQUEST_CAMERA);
                break;
            case ITEM_TAKE_PICTURE:
                getPermission(REQUEST_CAMERA_TAKE_POHOT);
                break;
            case ITEM_LOCATION:
                getPermission();
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public EaseCustomChatRowProvider onSetCustomChatRowProvider() {
        return null;
    }

    @Override
    public void onDestroy() {
        // Stops and destroys the AMap client, then clears the reference and the flag so the next
        // initMapLocation builds a fresh client.
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
            mlocationClient = null;
            isInitAmap = false;
        }
        super.onDestroy();
    }


    /**
     * Creates a unique empty file named JPEG_<yyyyMMdd_HHmmss>_<random>.jpg in the app's external
     * Pictures directory. It returns null if createTempFile throws, and the caller then skips the
     * camera launch.
     */
    private File createImageFile() {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = null;
        try {
            image = File.createTempFile(
                    imageFileName,  /* prefix */
                    ".jpg",         /* suffix */
                    storageDir      /* directory */
            );
        } catch (IOException e) {
            e.printStackTrace();
        }
        return image;
    }

    /**
     * Builds the AMap client in once-location mode, so each startLocation call reports a single
     * result. On success the fix is stored and sent straight away. On failure error code 4 gets
     * its own toast and every other code a generic one.
     */
    private void initMapLocation() {
        mlocationClient = new AMapLocationClient(getActivity().getApplicationContext());

        mLocationOption = new AMapLocationClientOption();
        mlocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                if (aMapLocation != null) {
                    if (aMapLocation.getErrorCode() == 0) {
                        latitude = aMapLocation.getLatitude();
                        longitude = aMapLocation.getLongitude();
                        locationAddress = aMapLocation.getAddress();
                        sendLocationMessage(latitude, longitude, locationAddress);
                    } else {
                        NToast.log("location Error" + aMapLocation.getErrorCode() + "----" + aMapLocation.getErrorInfo());
                        switch (aMapLocation.getErrorCode()) {
                            case 4:
                                NToast.show("发现你的网络开小差了，快去找回来啊");
                                break;
                            default:
                                NToast.show("定位失败了");
                        }
                    }
                }
            }
        });

        mLocationOption.setOnceLocation(true);
        // The option has to be set after setOnceLocation so the client picks up the single-fix
        // mode.
        mlocationClient.setLocationOption(mLocationOption);
        isInitAmap = true;
    }

    /**
     * Opens the picker for images only, with up to 9 selectable in a 4-column portrait grid; the
     * chosen Uris return under REQUEST_CODE_CHOOSE.
     */
    private void initMatisse() {
        Matisse.from(getActivity())
                .choose(MimeType.ofImage())
                .countable(false)
                .capture(false)
                .spanCount(4)
                .captureStrategy(
                        new CaptureStrategy(true, getActivity().getPackageName() + ".fileprovider"))
                .maxSelectable(9)
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.85f)
                .imageEngine(new MyGlideEngine())
                .theme(R.style.Matisse_White)
                .forResult(REQUEST_CODE_CHOOSE);
    }

    /**
     * Compresses the given paths into FileUtils.getPath(), leaving files under 100 KB untouched.
     * onSuccess runs once per file, so each picked photo becomes its own image message, and every
     * success or error closes the loading dialog.
     */
    private void compress(List<String> photos) {
        Luban.with(getActivity())
                .load(photos)
                .ignoreBy(100)
                .setTargetDir(FileUtils.getPath())
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                        LoadDialog.showDialog(getContext());
                    }

                    @Override
                    public void onSuccess(File file) {
                        LoadDialog.checkDialog();
                        sendImageMessage(file.getAbsolutePath());
                    }

                    @Override
                    public void onError(Throwable e) {
                        LoadDialog.checkDialog();
                        NToast.show(e.getMessage());
                    }
                }).launch();
    }

    /**
     * Stores the thumbnail's on-screen rectangle in the list entry at position, which the
     * previewer uses for its opening animation; a null view leaves the rectangle at 0,0,0,0.
     */
    private void computeBoundsBackward(int position,
                                       List<PhotourlBean> list, ImageView imageView) {
        Rect bounds = new Rect();
        if (imageView != null)
            imageView.getGlobalVisibleRect(bounds);
        list.get(position).setBounds(bounds);
        list.get(position).setPhotourl(list.get(position).getPhotourl());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed result is ignored and takePhotoUri keeps its last value.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_CHOOSE) {
                List<Uri> result = Matisse.obtainResult(data);
                List<String> photos = new ArrayList<>();
                for (int i = 0; i < result.size(); i++) {
                    // Content Uris from the picker are converted to file paths because Luban is
                    // given path strings.
                    String path = FileUtils.getFilePath(result.get(i), getActivity());
                    photos.add(path);
                }
                compress(photos);

            } else if (requestCode == REQUEST_CODE_TAKE_PICTURE) {
                // takePhotoUri is null only when no camera launch has happened in this fragment.
                if (takePhotoUri != null) {
                    List<String> photos = new ArrayList<>();
                    String path = FileUtils.getFilePath(takePhotoUri, getActivity());
                    photos.add(path);
                    compress(photos);
                }

            }
        }
    }

    /**
     * Permission request codes that the listeners' onSucceed methods use to decide which action
     * runs after the grant.
     */
    private int REQUEST_CAMERA = 102;
    private int REQUEST_CAMERA_TAKE_POHOT = 103;
    private int REQUEST_LOCATION = 104;

    /**
     * Asks for coarse location only, and reports to permissionlistener2.
     */
    private void getPermission() {
        com.yanzhenjie.permission.AndPermission.with(this).requestCode(REQUEST_LOCATION).permission(Manifest.permission.ACCESS_COARSE_LOCATION).callback(permissionlistener2).start();
    }

    private void getPermission(int request) {
        com.yanzhenjie.permission.AndPermission.with(this).requestCode(request).permission(
                Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        ).callback(permissionlistener).start();
    }

    private PermissionListener permissionlistener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, List<String> grantPermissions) {
            if (requestCode == REQUEST_CAMERA) {
                initMatisse();
            } else if (requestCode == REQUEST_CAMERA_TAKE_POHOT) {
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // If no app can handle the capture intent, nothing happens and no result is
                // expected.
                if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                    File image = createImageFile();
                    if (image != null) {
                        if (Build.VERSION.SDK_INT >= 24) {
                            takePhotoUri = FileProvider.getUriForFile(getActivity(),
                                    "com.sc.hanfumenbusiness.fileprovider",
                                    image);
                        } else {
                            takePhotoUri = Uri.fromFile(image);
                        }

                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, takePhotoUri);
                        startActivityForResult(takePictureIntent, REQUEST_CODE_TAKE_PICTURE);
                    }

                }
            } else if (requestCode == REQUEST_LOCATION) {
                if (!isInitAmap) {
                    initMapLocation();
                }
                // Clears the previous fix so stale values are not kept if this request fails.
                latitude=0;
                longitude=0;
                locationAddress="";
                mlocationClient.startLocation();
            }

        }

        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            // The settings dialog appears only when a permission is permanently denied; an
            // ordinary denial does nothing.
            if (com.yanzhenjie.permission.AndPermission.hasAlwaysDeniedPermission(getActivity(), deniedPermissions)) {
                com.yanzhenjie.permission.AndPermission.defaultSettingDialog(getActivity(), REQUEST_CAMERA)
                        .setTitle("权限申请失败")
                        .setMessage("我们需要的一些权限被您拒绝或者系统发生错误申请失败，请您到设置页面手动授权，否则功能无法正常使用！")
                        .setPositiveButton("好，去设置").show();
            }
        }
    };

    /**
     * Handles only REQUEST_LOCATION grants and does the same work as the location branch of
     * permissionlistener.
     */
    private PermissionListener permissionlistener2 = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, List<String> grantPermissions) {
             if (requestCode == REQUEST_LOCATION) {
                if (!isInitAmap) {
                    initMapLocation();
                }
                 latitude=0;
                 longitude=0;
                 locationAddress="";
                mlocationClient.startLocation();
            }

        }

        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            if (com.yanzhenjie.permission.AndPermission.hasAlwaysDeniedPermission(getActivity(), deniedPermissions)) {
                com.yanzhenjie.permission.AndPermission.defaultSettingDialog(getActivity(), REQUEST_LOCATION)
                        .setTitle("权限申请失败")
                        .setMessage("我们需要的一些权限被您拒绝或者系统发生错误申请失败，请您到设置页面手动授权，否则功能无法正常使用！")
                        .setPositiveButton("好，去设置").show();
            }
        }
    };

}
