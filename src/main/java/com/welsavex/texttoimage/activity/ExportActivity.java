/*
 * Turns the text and style handed over in the starting intent into an image, previews it, and
 * offers save, share and wallpaper actions on the result. On first creation the text is rendered
 * to a bitmap off the main thread, measured and reported on the main thread, then written as a
 * JPEG to a cache file. The file path and pixel size are kept in an ExportConfig that is stored
 * with the instance state. Every action reads that same file, so the action buttons are enabled
 * only once it exists. Background work is bound to the activity lifecycle so results never reach a
 * destroyed screen.
 */
package com.welsavex.texttoimage.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Pair;
import android.util.Size;
import android.view.View;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.ImageViewState;
import com.welsavex.base.ActivityStarter;
import com.welsavex.base.BaseActivity;
import com.welsavex.base.BaseCompletableObserver;
import com.welsavex.base.BaseSingleObserver;
import com.welsavex.base.BitmapLoader;
import com.welsavex.base.BitmapRotator;
import com.welsavex.base.AppUtils;
import com.welsavex.base.DateFormatUtils;
import com.welsavex.base.DimenUtils;
import com.welsavex.base.ExportConfig;
import com.welsavex.base.FileUriUtils;
import com.welsavex.base.ImagePreviewLayout;
import com.welsavex.base.LifecycleEvent;
import com.welsavex.base.MainThreadScheduler;
import com.welsavex.base.Md5Utils;
import com.welsavex.base.MediaStoreUtils;
import com.welsavex.base.PermissionRequest;
import com.welsavex.base.Permissions;
import com.welsavex.base.RomChecker;
import com.welsavex.base.ScreenUtils;
import com.welsavex.base.ShareParams;
import com.welsavex.base.StaticLayoutLineProvider;
import com.welsavex.base.TextParams;
import com.welsavex.base.TextRenderer;
import com.welsavex.base.ToastUtils;
import com.welsavex.base.WallpaperHelper;
import com.welsavex.base.exception.FriendlyException;
import com.welsavex.texttoimage.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class ExportActivity extends BaseActivity {

    /**
     * Raw text to draw; when it is empty, underlines and noise effects are skipped in renderText.
     */
    private String text;
    /**
     * Style, canvas size, padding, background and effect settings read by renderText; restored
     * under the same key it is saved with.
     */
    private TextParams textAttribute;

    /**
     * Survives recreation through onSaveInstanceState; holds the rendered file, its pixel size and
     * the wallpaper dialog's selected index.
     */
    ExportConfig state;
    ImagePreviewLayout layout;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // A saved bundle means recreation, so the earlier text, style and state, including any
        // rendered file, are reused instead of starting a fresh ExportConfig.
        if (savedInstanceState != null) {

            text = savedInstanceState.getString("TEXT");
            textAttribute = savedInstanceState.getParcelable("TEXT_ATTRIBUTE");
            state = savedInstanceState.getParcelable("BINDING");

        } else {

            Intent intent = getIntent();

            text = intent.getStringExtra("TEXT");
            textAttribute = intent.getParcelableExtra("TEXT_ATTRIBUTE");
            state = new ExportConfig();
        }

        layout = new ImagePreviewLayout(this);
        layout.saveButton.setOnClickListener(this::onSaveClick);
        layout.shareButton.setOnClickListener(this::shareImage);
        layout.wallpaperButton.setOnClickListener(this::onWallpaperClick);

        setContentView(layout);

        // If the image from an earlier render still exists, it is shown directly and rendering is
        // skipped; the size label is set only when a size was recorded.
        if (Md5Utils.isFileExists(state.file)) {

            showImage(state.file);
            layout.setActionButtonEnabled(true);
            Size size = state.size;
            if (size != null) {
                layout.setSizeText(size.getWidth() + " x " + size.getHeight());
            }

        } else {

            // Rendering runs on an io thread, onRendered hops to the main thread because it
            // updates views, saving goes back to io, and the file arrives on the main thread. The
            // chain is disposed on DESTROY.
            Single.fromCallable(this::renderText)
                    .subscribeOn(Schedulers.io())
                    .observeOn(MainThreadScheduler.get())
                    .map(this::onRendered)
                    .observeOn(Schedulers.io())
                    .flatMap(this::saveBitmap)
                    .observeOn(MainThreadScheduler.get())
                    .compose(bindUntilEvent(LifecycleEvent.DESTROY))
                    .subscribe(new BaseSingleObserver() {

                        @Override
                        public final void onSuccess(Object result) {

                            File file = (File) result;

                            // Storing the file lets a recreated activity skip rendering and lets
                            // the share, save and wallpaper actions find the image.
                            state.file = file;

                            layout.setProgressVisible(false);
                            layout.setActionButtonEnabled(true);

                            showImage(file);
                        }

                        @Override
                        public final void onSubscribe(Disposable disposable) {
                            super.onSubscribe(disposable);

                            // Actions stay disabled until a file exists.
                            layout.setProgressVisible(true);
                            layout.setActionButtonEnabled(false);
                        }


                        @Override
                        public final void onError(Throwable e) {
                            // Exceptions thrown by renderText and the FriendlyException from
                            // saveBitmap both end here; the action buttons remain disabled because
                            // no file was produced.
                            super.onError(e);

                            layout.setProgressVisible(false);
                            ToastUtils.show(R.string.vv_something_went_wrong);
                        }
                    });
        }
    }

    /**
     * Builds the whole image on the calling thread and returns it with a flag that is false when
     * the text is taller than the canvas. Throws when a background image cannot be loaded or
     * blurred, which the caller's observer turns into an error toast.
     */
    private Pair<Bitmap, Boolean> renderText() {

        String text = this.text;
        TextParams attribute = this.textAttribute;

        TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        // textSize is in sp and is converted to pixels; extraFlags are ORed onto the anti-alias
        // and dither flags, and styleFlags select the style variant of the chosen font.
        textPaint.setTextSize(DimenUtils.sp2px(attribute.textSize));
        textPaint.setLetterSpacing(attribute.letterSpacing);
        textPaint.setFlags(textPaint.getFlags() | attribute.extraFlags);
        textPaint.setTypeface(Typeface.create(attribute.font.getTypeface(), attribute.styleFlags));

        StaticLayout textLayout;

        // Text wraps within the canvas width minus left and right padding, e.g. 1080 - 60 - 60 =
        // 960 px.
        int availableWidth = attribute.canvasWidth - attribute.paddingLeft - attribute.paddingRight;

        // Both branches pass the same spacing (multiplier 1, extra getLineSpacingExtraPx) and
        // includePad true, so the text lays out the same on every API level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            StaticLayout.Builder builder = StaticLayout.Builder.obtain(text, 0, text.length(), textPaint, availableWidth)
                    .setAlignment(attribute.getAlignment())
                    .setIncludePad(true)
                    .setLineSpacing(attribute.getLineSpacingExtraPx(), 1f);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // On P and later, the ascent and descent of fallback fonts also count toward line
                // height.
                builder.setUseLineSpacingFromFallbacks(true);
            }

            textLayout = builder.build();

        } else {

            textLayout = new StaticLayout(text, textPaint, availableWidth, attribute.getAlignment(), 1f, attribute.getLineSpacingExtraPx(), true);
        }

        int layoutHeight = textLayout.getHeight();
        int canvasWidth;
        int canvasHeight;

        // When isAutoHeight is true, the height grows to fit the text. For example, max(1920,
        // 2500 + 60 + 60) = 2620. Otherwise the size is fixed at canvasWidth x canvasHeight and
        // the text may overflow.
        if (attribute.isAutoHeight()) {
            canvasWidth = attribute.canvasWidth;
            canvasHeight = Math.max(
                    attribute.canvasHeight,
                    layoutHeight + (attribute.paddingTop + attribute.paddingBottom)
            );
        } else {
            canvasWidth = attribute.canvasWidth;
            canvasHeight = attribute.canvasHeight;
        }

        Bitmap bitmap;
        Canvas canvas;

        // With a background image, the canvas is the decoded image itself, so the output takes
        // that image's dimensions rather than canvasWidth x canvasHeight.
        if (attribute.imageUri != null) {

            Bitmap sourceBitmap = BitmapLoader.loadBitmap(attribute.imageUri, true);

            if (sourceBitmap != null) {


                // A nonzero opacity value blurs the background by that amount, while zero uses the
                // image unchanged. A null from either loader call throws so the failure reaches
                // the observer's onError.
                if (attribute.opacity != 0) {
                    bitmap = BitmapLoader.blurBitmap(sourceBitmap, attribute.opacity, true);
                    if (bitmap == null) {

                        throw new RuntimeException("ImageUtilsEx.renderScriptBlur() = null");
                    }
                } else {

                    bitmap = sourceBitmap;
                }

            } else {

                throw new RuntimeException("ImageUtilsEx.getBitmap(data.getBgPictureUri()) = null");
            }

            canvas = new Canvas(bitmap);
        } else {
            // Without an image, a canvas of the computed size is filled with the background
            // colour; RGB_565 has no alpha channel.
            bitmap = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.RGB_565);
            canvas = new Canvas(bitmap);
            canvas.drawColor(attribute.backgroundColor);
        }

        if (attribute.hasWatermarkText()) {
            // The watermark is drawn before the text so the text lies on top of it, and it spans
            // the full bitmap size.
            TextRenderer.drawWatermarkText(attribute.sampleText, canvas, new TextPaint(), bitmap.getWidth(), bitmap.getHeight(), new Rect());
        }

        boolean canvasLargeEnough;

        // A gradient shader takes the place of the plain text colour; it spans canvasWidth at the
        // given angle.
        if (attribute.gradientColors != null) {
            textPaint.setShader(TextRenderer.createGradientShader(canvasWidth, attribute.gradientColors, attribute.gradientAngle));
        } else {
            textPaint.setColor(attribute.textColor);
        }

        // StaticLayout's width is the availableWidth it was built with, so this equals
        // (paddingLeft + paddingRight) / 2. For example, paddings 40 and 120 on a 1080 canvas give
        // (1080 - 920) / 2 = 80.
        float textStartX = (canvasWidth - textLayout.getWidth()) / 2f;
        float textStartY;

        // Text taller than the canvas starts at paddingTop and is reported as too short. Otherwise
        // a nonzero heightMode places it at a verticalPosition fraction of the spare height. For
        // example, (1920 - 1000) * 0.5 = 460.
        if (canvasHeight < layoutHeight) {
            canvasLargeEnough = false;
            textStartY = attribute.paddingTop;
        } else {
            canvasLargeEnough = true;
            if (attribute.heightMode != 0)
                textStartY = (canvasHeight - layoutHeight) * attribute.verticalPosition;
            else
                textStartY = attribute.paddingTop;
        }

        // The translation is saved and restored so the later full-canvas noise drawing uses canvas
        // coordinates again; underlines are drawn inside it so they line up with the laid-out
        // lines.
        canvas.save();
        canvas.translate(textStartX, textStartY);
        textLayout.draw(canvas);
        if (text.length() > 0 && attribute.underline) {
            TextRenderer.drawUnderlines(canvasWidth, attribute, textPaint, canvas, new Rect(), new StaticLayoutLineProvider(textLayout));
        }
        canvas.restore();

        // Empty text skips the noise effects entirely.
        if (text.length() > 0) {

            TextRenderer.drawNoiseEffects(attribute, canvas, textPaint, canvasWidth, canvasHeight);
        }

        // The flag travels with the bitmap so onRendered can show the warning on the main thread.
        return new Pair<>(bitmap, canvasLargeEnough);
    }

    /**
     * Runs on the main thread between rendering and saving. It shows the pixel size, records it in
     * state for computeFitScale and for restoration, and warns when the text did not fit.
     */
    private Bitmap onRendered(Pair<Bitmap, Boolean> bitmapResult) {

        Bitmap bitmap = bitmapResult.first;

        layout.setSizeText(bitmap.getWidth() + " x " + bitmap.getHeight());

        state.size = new Size(bitmap.getWidth(), bitmap.getHeight());

        if (!bitmapResult.second) {
            ToastUtils.showWarning(R.string.canvas_size_too_short);
        }

        return bitmap;
    }

    private SingleSource<File> saveBitmap(Bitmap bitmap) {

        // The cache file name is the same every time, so each render overwrites the previous
        // image.
        File file = AppUtils.getCacheFile(this, "TextToImage", "text_to_image.jpg");

        // Saves as JPEG at quality 100. A false return becomes a FriendlyException error inside
        // the Single rather than a thrown exception.
        if (BitmapRotator.save(bitmap, file, Bitmap.CompressFormat.JPEG, 100, false)) {

            return Single.just(file);
        }

        return Single.error(new FriendlyException("file save error"));
    }

    /**
     * Opens the preview at a width-fitting scale anchored at the top-left when computeFitScale
     * gives one, and otherwise uses the view's default initial scale. Maximum zoom is at least 2x,
     * so a small fit scale still leaves room to zoom in.
     */
    private void showImage(File file) {

        ImageSource source =  ImageSource.uri(Uri.fromFile(file));

        float scale = computeFitScale();
        if (scale != 0) {
            ImageViewState viewState = new ImageViewState(scale, new PointF(0, 0), 0);
            layout.imageView.setMaxScale(Math.max(scale, 2f));
            layout.imageView.setImage(source, viewState);
        } else {
            layout.imageView.setImage(source);
        }
    }

    /**
     * Returns the scale that makes the image as wide as the screen, or 0 when no size is known.
     * For example, 2160 x 3840 on a 1080 x 1920 screen hits case 4 and gives 1080 / 2160 = 0.5.
     * When one side equals the screen and the other does not exceed it (say 1080 x 1500), no case
     * matches and 0 is returned.
     */
    private float computeFitScale() {

        Size size = state.size;

        if (size == null || size.getWidth() == 0 || size.getHeight() == 0) {
            return 0f;
        }

        final int bitmapWidth = size.getWidth(), bitmapHeight = size.getHeight();
        final int screenWidth = ScreenUtils.getScreenWidth(), screenHeight = ScreenUtils.getScreenHeight();

        boolean wScale = false, hScale = false;
        if (bitmapWidth > screenWidth && bitmapHeight <= screenHeight) { // 1. scale图片宽大于容器宽， 且高要小于容器高，压缩图片
            wScale = true;
        }
        if (bitmapWidth <= screenWidth && bitmapHeight > screenHeight) { // 2. scale图片高大于容器高，且宽要小于容器宽度，压缩图片
            hScale = true;
        }
        if (bitmapWidth < screenWidth && bitmapHeight < screenHeight) { // 3. 宽高都小于容器宽高
            wScale = true;
            hScale = true;
        }
        if (bitmapWidth > screenWidth && bitmapHeight > screenHeight) { //  4. 宽高都大于容器宽高
            wScale = true;
            hScale = true;
        }

        if (wScale || hScale) {
            return screenWidth / (float) bitmapWidth;
        }

        return 0f;
    }

    private void shareImage(View view) {

        // Shares the cached file through a URI from FileUriUtils; the read-permission grant added
        // below lets the receiving app open it.
        Uri imageUri = FileUriUtils.getUri(state.file);

        ShareParams.Builder builder = new ShareParams.Builder(this);
        // Exactly one stream is added, so the single-item ACTION_SEND branch below is the one
        // taken.
        ShareParams.setTarget(builder.params, 11);
        ShareParams.setStreams(builder.params, new ArrayList());
        ShareParams.getStreams(builder.params).add(imageUri);
        ShareParams params = builder.params;

        Intent intent = new Intent();
        // The component looked up in COMPONENTS for the target is set on the inner intent, which
        // is then wrapped in a chooser.
        intent.setComponent(ShareParams.COMPONENTS.get(params.target));
        intent.addCategory(Intent.CATEGORY_DEFAULT);

        if (params.streams != null && params.streams.size() > 1) {
            intent.setAction(Intent.ACTION_SEND_MULTIPLE);
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, params.streams);
        } else {
            intent.setAction(Intent.ACTION_SEND);
            if (params.streams != null) {
                intent.putExtra(Intent.EXTRA_STREAM, params.streams.get(0));
            }
        }

        if (params.title != null) {
            intent.putExtra(Intent.EXTRA_TITLE, params.title);
        }

        if (params.text != null) {
            intent.putExtra(Intent.EXTRA_TEXT, params.text);
            intent.putExtra("Kdescription", params.text);
        }

        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an Activity.
        if (!(params.context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        // The MIME type depends on whether streams exist: image for an attached file, text
        // otherwise.
        if (params.streams != null) {
            intent.setType("image/*");
        } else {
            intent.setType("text/*");
        }

        Intent chooser = Intent.createChooser(intent, params.context.getString(com.welsavex.base.R.string.vv_share_via));
        ActivityStarter.start(params.context, chooser);
    }

    /**
     * Tries a ROM-specific wallpaper screen first, either MIUI's or a gallery-based one where
     * supported. If that helper returns false, or neither applies, it falls back to setting the
     * wallpaper directly.
     */
    private void onWallpaperClick(View view) {

        if (RomChecker.isMiui()) {

            if (WallpaperHelper.openMiuiWallpaperDetail(this, state.file)) return;

        } else if (RomChecker.supportsGalleryWallpaper()) {

            if (WallpaperHelper.openGalleryWallpaper(this, state.file)) return;
        }

        setAsWallpaper();
    }

    private void setAsWallpaper() {

        // From API N the user picks a target through the dialog; earlier versions pass flag 0 to
        // setWallpaperWithFlag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

            showWallpaperDialog();

        } else {

            setWallpaperWithFlag(0);
        }
    }

    private void showWallpaperDialog() {

        // The selection resets to the first item each time the dialog opens.
        // state.wallpaperFlagIndex indexes WALLPAPER_FLAGS, so wallpaper_flag_list and
        // WALLPAPER_FLAGS must have the same length and order.
        state.wallpaperFlagIndex = 0;

        new AlertDialog.Builder(this)
                .setTitle(R.string.use_as_wallpaper)
                .setSingleChoiceItems(R.array.wallpaper_flag_list, state.wallpaperFlagIndex, this::onWallpaperFlagSelected)
                .setPositiveButton(android.R.string.ok, this::onWallpaperConfirmed)
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * Only records the choice; nothing is applied until OK is pressed.
     */
    private void onWallpaperFlagSelected(DialogInterface dialog, int which) {

        state.wallpaperFlagIndex = which;
    }

    private void onWallpaperConfirmed(DialogInterface dialog, int which) {

        // Uses the index last recorded by onWallpaperFlagSelected, or 0 if the user confirmed
        // without changing the selection.
        int flag = ExportConfig.WALLPAPER_FLAGS[state.wallpaperFlagIndex];

        setWallpaperWithFlag(flag);
    }

    private void setWallpaperWithFlag(int flag) {

        // The file is opened on an io thread, but setWallpaperFromStream runs after observeOn, so
        // the wallpaper call itself runs on the main thread. A missing file surfaces as
        // FileNotFoundException in onError.
        Single.fromCallable(this::openImageStream)
                .subscribeOn(Schedulers.io())
                .observeOn(MainThreadScheduler.get())
                .map(inputStream -> setWallpaperFromStream(flag, inputStream))
                .compose(bindUntilEvent(LifecycleEvent.DESTROY))
                .subscribe(new BaseSingleObserver() {

                    @Override
                    public final void onSuccess(Object result) {

                        Boolean wallpaperSet = (Boolean) result;

                        layout.setProgressVisible(false);

                        // The helper's boolean chooses between the success and failure toasts; an
                        // exception goes to onError instead.
                        if (wallpaperSet) {

                            ToastUtils.show(R.string.wallpaper_has_been_set);
                        } else {

                            ToastUtils.showWarning(R.string.vv_something_went_wrong);
                        }
                    }

                    @Override
                    public final void onSubscribe(Disposable disposable) {
                        super.onSubscribe(disposable);

                        layout.setProgressVisible(true);
                    }

                    @Override
                    public final void onError(Throwable e) {
                        super.onError(e);

                        layout.setProgressVisible(false);
                        ToastUtils.showWarning(R.string.vv_something_went_wrong);
                    }
                });
    }

    private FileInputStream openImageStream() throws FileNotFoundException {

        return new FileInputStream(state.file);
    }

    private Boolean setWallpaperFromStream(int flag, FileInputStream inputStream) {

        return WallpaperHelper.setWallpaperStream(this, inputStream, flag);
    }

    /**
     * Saving to the gallery needs the storage permission group. Only a grant starts the copy; a
     * denial just shows a warning.
     */
    private void onSaveClick(View view) {
        PermissionRequest.with(this)
                .runtime()
                .permission(Permissions.Group.STORAGE)
                .onGranted(this::onStoragePermissionGranted)
                .onDenied(ExportActivity::onStoragePermissionDenied)
                .start();
    }

    private void onStoragePermissionGranted(List<String> permissions) {

        // saveToGallery does file IO, so it runs on an io thread. The result returns on the main
        // thread, and the work is dropped on DESTROY.
        Single.fromCallable(this::saveToGallery)
                .subscribeOn(Schedulers.io())
                .observeOn(MainThreadScheduler.get())
                .compose(bindUntilEvent(LifecycleEvent.DESTROY))
                .subscribe(new BaseSingleObserver() {

                    @Override
                    public final void onSuccess(Object result) {

                        Boolean success = (Boolean) result;

                        setSaving(false);

                        if (success) {
                            ToastUtils.show(R.string.vv_saved_to_gallery);
                        } else {
                            ToastUtils.showWarning(R.string.vv_save_failed);
                        }
                    }

                    @Override
                    public final void onSubscribe(Disposable disposable) {
                        super.onSubscribe(disposable);

                        setSaving(true);
                    }

                    @Override
                    public final void onError(Throwable throwable) {
                        super.onError(throwable);

                        setSaving(false);
                        ToastUtils.showWarning(R.string.vv_save_failed);
                    }

                    // Progress and action buttons toggle together, so the buttons stay disabled
                    // while a save runs; applyScreenOrientation is called again once saving ends.
                    private void setSaving(boolean saving) {
                        layout.setProgressVisible(saving);
                        layout.setActionButtonEnabled(!saving);
                        if (!saving) {
                            ExportActivity.this.applyScreenOrientation();
                        }
                    }
                });
    }

    private static void onStoragePermissionDenied(List<String> permissions) {
        ToastUtils.showWarning(R.string.vv_need_read_write_permission);
    }

    /**
     * Copies the cached JPEG into Pictures/TextToImage as IMG_ plus a yyyy_MM_dd_HHmmss timestamp
     * and .jpg, and returns whether it worked. Android Q and later write through MediaStore; older
     * versions copy into external storage directly.
     */
    private Boolean saveToGallery() {

        File sourceFile = state.file;

        String relativePath = Environment.DIRECTORY_PICTURES + File.separator + "TextToImage";
        String displayName = DateFormatUtils.format(new Date(System.currentTimeMillis()), "yyyy_MM_dd_HHmmss");
        String extension = "jpg";

        if (TextUtils.isEmpty(extension)) {
            displayName = "IMG_" + displayName;
        } else {
            displayName = "IMG_" + displayName + "." + extension;
        }

        boolean success;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

            success = MediaStoreUtils.saveToPictures(this, sourceFile, relativePath, displayName);

        } else {

            boolean copied;

            String rootDir = Environment.getExternalStorageDirectory().getAbsolutePath();
            String parentDir = rootDir + File.separator + relativePath;

            File parent = new File(parentDir);

            File target;
            // The directory is created if missing; if creation fails there is no target and the
            // save reports false.
            if (parent.exists() || parent.mkdirs()) {
                target = new File(parent, displayName);
            } else {
                target = null;
            }

            if (target == null) {

                copied = false;

            } else {

                copied = Md5Utils.copyFile(sourceFile, target);
                if (copied) {
                    // A media scan is requested only after a successful copy so the new file
                    // appears in gallery apps.
                    MediaStoreUtils.scanFile(this, Uri.fromFile(target));
                }

            }
            success = copied;
        }

        return success;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Keys match those read in onCreate; keeping the state preserves the rendered file path,
        // so recreation does not render again.
        outState.putString("TEXT", text);
        outState.putParcelable("TEXT_ATTRIBUTE", textAttribute);
        outState.putParcelable("BINDING", state);
    }

    @Override
    public final boolean isFreeOrientation() {
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Orientation is applied 120 ms after resuming; the timer is disposed on PAUSE so it never
        // fires for a paused screen.
        Completable.timer(120, TimeUnit.MILLISECONDS, MainThreadScheduler.get())
                .compose(bindUntilEvent(LifecycleEvent.PAUSE))
                .subscribe(new BaseCompletableObserver() {
                    @Override
                    public final void onComplete() {
                        ExportActivity.this.applyScreenOrientation();
                    }
                });
    }
}
