/*
 * Lets the user pick several device images. onCreate reads the previously chosen paths and the
 * limit from the extras, loads all image paths from the media store newest first, and shows them
 * as square cells one third of the screen wide. Tapping a cell toggles its path in selected;
 * adding is refused with a toast once max is reached. Each change refreshes the done button's
 * count and the check marks. Done returns selected under "dataList" with RESULT_OK; back finishes
 * without setting a result.
 */
package com.galvovex.product.util.multiplechoicealbun;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.galvovex.product.R;

import java.io.File;
import java.util.ArrayList;

/**
 * 多选相册：按时间倒序列出手机里的图片，点选/取消（最多 max 张，默认 9），"完成"时以
 * dataList（图片路径列表）返回。附加参数 dataList 为已选的图片，activityType / whoCalled 标明调用方。
 */
public class AlbumActivity extends AppCompatActivity {
    /**
     * Image paths in the order the grid shows them; filled once by loadImages during onCreate.
     */
    private final ArrayList<String> images = new ArrayList<>();
    /**
     * Paths chosen so far, starting from the caller's dataList; this list is what done returns.
     */
    private ArrayList<String> selected;
    /**
     * Upper limit on selected.size() for adding, taken from the "max" extra, or 9 when it is
     * absent.
     */
    private int max;
    private TextView doneButton;
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.misc_album);
        // Falls back to an empty bundle when the activity was started without extras, so the
        // defaults below apply.
        Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        selected = extras.getStringArrayList("dataList");
        if (selected == null) selected = new ArrayList<>();
        max = extras.getInt("max", 9);
        ((TextView) findViewById(R.id.misc_detail_title)).setText("相册");
        findViewById(R.id.misc_detail_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        doneButton = (TextView) findViewById(R.id.misc_detail_subscribe);
        doneButton.setVisibility(View.VISIBLE);
        // Returns the current selection, possibly empty, under the same key the caller used for
        // its input.
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("dataList", selected);
                setResult(RESULT_OK, new Intent().putExtras(bundle));
                finish();
            }
        });
        // Must run after doneButton is assigned, because updateDoneButton writes to it.
        updateDoneButton();
        // Images are loaded before the adapter and the empty view are set up, so both see the full
        // list.
        loadImages();
        // Cell edge is a third of the screen width in pixels; for example, 1080 gives 360 px
        // squares.
        final int size = getResources().getDisplayMetrics().widthPixels / 3;
        GridView grid = (GridView) findViewById(R.id.misc_album_grid);
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public Object getItem(int position) {
                return images.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Recycled cells keep their two children: index 0 is the image and index 1 the
                // check mark, which the lines below rely on.
                FrameLayout cell = (FrameLayout) convertView;
                if (cell == null) {
                    cell = new FrameLayout(AlbumActivity.this);
                    cell.setLayoutParams(new AbsListView.LayoutParams(size, size));
                    ImageView image = new ImageView(AlbumActivity.this);
                    image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    cell.addView(image, new FrameLayout.LayoutParams(size, size));
                    TextView check = new TextView(AlbumActivity.this);
                    check.setText("✓");
                    check.setTextColor(0xFFFFFFFF);
                    check.setBackgroundColor(0xFFD32F2F);
                    check.setPadding(12, 0, 12, 0);
                    cell.addView(check, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
                }
                String path = images.get(position);
                // Glide loads and crops the file asynchronously into the reused ImageView,
                // replacing any earlier request for that view.
                Glide.with(AlbumActivity.this).load(new File(path)).centerCrop().into((ImageView) cell.getChildAt(0));
                // The check mark is visible only when this path is in selected.
                cell.getChildAt(1).setVisibility(selected.contains(path) ? View.VISIBLE : View.GONE);
                return cell;
            }
        };
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String path = images.get(position);
                // A tap on a selected image always deselects it, even at the limit; only adding is
                // blocked once size reaches max.
                if (selected.contains(path)) {
                    selected.remove(path);
                } else if (selected.size() >= max) {
                    Toast.makeText(AlbumActivity.this, "最多选择" + max + "张图片", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    selected.add(path);
                }
                updateDoneButton();
                // Redraws every cell so the check marks match selected.
                adapter.notifyDataSetChanged();
            }
        });
        TextView emptyView = (TextView) findViewById(R.id.misc_list_empty);
        emptyView.setText("没有图片");
        // Shown only when no path was read, including when the query failed for lack of
        // permission.
        emptyView.setVisibility(images.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void updateDoneButton() {
        doneButton.setText("完成(" + selected.size() + "/" + max + ")");
    }

    /**
     * Reads the file path column of external images sorted by DATE_ADDED, newest first, and skips
     * rows whose path is null.
     */
    private void loadImages() {
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path != null) images.add(path);
            }
        } catch (SecurityException e) {
            Toast.makeText(this, "没有读取相册的权限", Toast.LENGTH_SHORT).show();
        } finally {
            // Closes the cursor whether the query succeeded or threw.
            if (cursor != null) cursor.close();
        }
    }
}
