/*
 * Shows the device's matching images in a grid, lets the user tick some or take a photo with the
 * camera app, and returns the chosen Uris as the activity result.
 */
package com.zhihu.matisse.ui;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

import java.io.File;
import java.util.ArrayList;

/**
 * Stand-in for Matisse (not served here), written from the app's calls: the picker screen.
 * Lists the device's images from MediaStore (newest first) in a grid, lets the user tick up to
 * maxSelectable of them and returns their Uris; with capture on, the first cell takes a photo
 * with the camera app into a FileProvider Uri and returns that.
 */
public class MatisseActivity extends Activity {
    private static final int REQUEST_CAPTURE = 24;
    private final Matisse spec = Matisse.spec;
    private final ArrayList<Uri> images = new ArrayList<>();
    private final ArrayList<Uri> selected = new ArrayList<>();
    private Uri captureUri;
    private Button apply;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(spec.theme);
        super.onCreate(savedInstanceState);
        setRequestedOrientation(spec.orientation);
        loadImages();
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        apply = new Button(this);
        apply.setOnClickListener(v -> finishWith(selected));
        root.addView(apply, new LinearLayout.LayoutParams(-1, -2));
        final int size = getResources().getDisplayMetrics().widthPixels / spec.spanCount;
        final int resize = (int) (size * spec.thumbnailScale);
        GridView grid = new GridView(this);
        grid.setNumColumns(spec.spanCount);
        // The stub has one flat grid of all matching images, with no album switcher and no preview
        // screen, unlike Matisse's own picker, which offers both.
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return images.size() + (spec.capture ? 1 : 0);
            }

            @Override
            public Uri getItem(int position) {
                int index = spec.capture ? position - 1 : position;
                return index < 0 ? null : images.get(index);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                FrameLayout cell = new FrameLayout(MatisseActivity.this);
                cell.setLayoutParams(new AbsListView.LayoutParams(-1, size));
                TextView mark = new TextView(MatisseActivity.this);
                mark.setTextColor(0xffffffff);
                mark.setGravity(Gravity.CENTER);
                Uri uri = getItem(position);
                if (uri == null) {
                    mark.setText("拍照");
                    mark.setBackgroundColor(0xff888888);
                } else {
                    ImageView image = new ImageView(MatisseActivity.this);
                    image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    cell.addView(image);
                    spec.imageEngine.loadThumbnail(MatisseActivity.this, resize, new ColorDrawable(0xffdddddd),
                            image, uri);
                    int order = selected.indexOf(uri);
                    if (order >= 0) {
                        mark.setText(spec.countable ? String.valueOf(order + 1) : "✓");
                        mark.setBackgroundColor(0x66000000);
                    }
                }
                cell.addView(mark, new FrameLayout.LayoutParams(-1, -1));
                return cell;
            }
        });
        grid.setOnItemClickListener((parent, view, position, id) -> {
            Uri uri = (Uri) parent.getItemAtPosition(position);
            if (uri == null) {
                capture();
            } else if (!selected.remove(uri)) {
                if (selected.size() >= spec.maxSelectable) {
                    Toast.makeText(this, "最多只能选择" + spec.maxSelectable + "张",
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                selected.add(uri);
            }
            ((BaseAdapter) parent.getAdapter()).notifyDataSetChanged();
            showCount();
        });
        root.addView(grid, new LinearLayout.LayoutParams(-1, 0, 1));
        setContentView(root);
        showCount();
    }

    private void loadImages() {
        StringBuilder where = new StringBuilder();
        ArrayList<String> args = new ArrayList<>();
        for (MimeType type : spec.mimeTypes) {
            where.append(where.length() == 0 ? "" : " OR ").append(MediaStore.Images.Media.MIME_TYPE)
                    .append("=?");
            args.add(type.toString());
        }
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, where.toString(), args.toArray(new String[0]),
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor == null) return;
        while (cursor.moveToNext()) {
            images.add(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    cursor.getLong(0)));
        }
        cursor.close();
    }

    private void showCount() {
        apply.setText("确定(" + selected.size() + "/" + spec.maxSelectable + ")");
        apply.setEnabled(!selected.isEmpty());
    }

    private void capture() {
        File dir = spec.captureStrategy.isPublic
                ? Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                : getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File file = new File(dir, "JPEG_" + System.currentTimeMillis() + ".jpg");
        captureUri = FileProvider.getUriForFile(this, spec.captureStrategy.authority, file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_CAPTURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAPTURE && resultCode == RESULT_OK) {
            ArrayList<Uri> taken = new ArrayList<>();
            taken.add(captureUri);
            finishWith(taken);
        }
    }

    private void finishWith(ArrayList<Uri> uris) {
        // Only the Uri list is put in the result, while Matisse's own activity also returns the
        // chosen file paths under a second extra.
        setResult(RESULT_OK,
                new Intent().putParcelableArrayListExtra(Matisse.EXTRA_RESULT_SELECTION, uris));
        finish();
    }
}
