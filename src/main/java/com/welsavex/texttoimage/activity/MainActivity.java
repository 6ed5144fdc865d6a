/*
 * The activity shares three pieces of state with the tab handlers: the raw text, the TextParams
 * that describe the style, and the StyleSettings that hold the panels' choices. Every input —
 * tabs, dialogs, activity results and new intents — updates that state and then calls
 * onStyleChanged, which repaints the preview from params. The state is saved under DATA,
 * TEXT_ATTRIBUTE and STYLE and read back in onCreate. The FontManager listener added in onCreate
 * must be removed in onDestroy.
 */
package com.welsavex.texttoimage.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;

import com.blankj.utilcode.util.FileIOUtils;
import com.google.android.material.tabs.TabLayout;
import com.welsavex.base.ActionItem;
import com.welsavex.base.AdvancedPanelAdapter;
import com.welsavex.base.AdvancedTab;
import com.welsavex.base.AppUtils;
import com.welsavex.base.BaseActivity;
import com.welsavex.base.BillingManager;
import com.welsavex.base.BitmapLoader;
import com.welsavex.base.ColorTab;
import com.welsavex.base.ColorTabHandler;
import com.welsavex.base.FontManager;
import com.welsavex.base.LifecycleEvent;
import com.welsavex.base.MainThreadScheduler;
import com.welsavex.base.MultiTypeAdapter;
import com.welsavex.base.PanelItem;
import com.welsavex.base.ProManager;
import com.welsavex.base.PurchaseSheet;
import com.welsavex.base.SimpleSingleObserver;
import com.welsavex.base.StyleSettings;
import com.welsavex.base.StyleTabHandler;
import com.welsavex.base.TextConvertOptionsView;
import com.welsavex.base.TextDataStore;
import com.welsavex.base.TextEditorLayout;
import com.welsavex.base.TextLayoutUtils;
import com.welsavex.base.TextInputDialog;
import com.welsavex.base.TextParams;
import com.welsavex.base.ToggleItem;
import com.welsavex.base.UpgradeDialog;
import com.welsavex.base.WatermarkTabHandler;
import com.welsavex.texttoimage.R;
import com.welsavex.texttoimage.model.FreeVersionUpgradeInfo;

import io.reactivex.schedulers.Schedulers;

/**
 * The editor, the app's start: the text preview over the four style panels. Text comes from the
 * last saved input, the input screen or shared text ("DATA"); export hands the text and its
 * TextParams to ExportActivity.
 */
public class MainActivity extends BaseActivity implements StyleTabHandler.Listener,
        PurchaseSheet.BillingProvider {

    /**
     * Request codes that tell the two activity results apart in onActivityResult.
     */
    private static final int REQUEST_INPUT = 1;
    private static final int REQUEST_PICTURE = 2;

    TextEditorLayout editor;
    TextParams params;
    StyleSettings settings;
    String text;
    /**
     * The picture and blur currently on screen, kept so onStyleChanged loads and blurs a picture
     * again only when one of them changes.
     */
    private Uri shownPicture;
    private float shownBlur;
    private BillingManager billingManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On restore, initTabs(params) ties the restored settings back to the restored params,
        // because the two were parceled separately.
        if (savedInstanceState != null) {
            text = savedInstanceState.getString("DATA");
            params = savedInstanceState.getParcelable("TEXT_ATTRIBUTE");
            settings = savedInstanceState.getParcelable("STYLE");
            settings.initTabs(params);
        } else {
            // The text comes from the intent, then from the saved data file, and finally falls
            // back to "", so text is never null afterwards.
            text = getIntent().getStringExtra("DATA");
            if (text == null) {
                text = FileIOUtils.readFile2String(TextDataStore.TextDataStoreHolder.getInstance().dataFile);
            }
            if (text == null) {
                text = "";
            }
            params = new TextParams();
            settings = new StyleSettings(params);
            // The starting text and background colours are the palette entries at the settings'
            // selected indices.
            params.setTextColor(settings.colors.get(settings.getTextPaletteIndex()).color);
            params.backgroundColor = settings.getColorList().get(settings.getBgPaletteIndex()).color;
            StyleTabHandler.applyCanvas(params, settings);
        }
        // This is set on every create, including a restore, so a change in pro status is picked
        // up.
        params.enabled = ProManager.isPro();

        editor = new TextEditorLayout(this);
        editor.contentView.setOnClickListener(v -> startActivityForResult(
                new Intent(this, InputActivity.class).putExtra("DATA", text), REQUEST_INPUT));
        editor.exportButton.setOnClickListener(v -> {
            // A style that needs pro blocks export for a user without pro and opens the purchase
            // sheet instead.
            if (ProManager.hasCustomStyle(params) && !ProManager.isPro()) {
                onClickUnlock();
                return;
            }
            // The exported text is the converted text, not the raw input.
            startActivity(new Intent(this, ExportActivity.class)
                    .putExtra("TEXT", settings.convertText(text)).putExtra("TEXT_ATTRIBUTE", params));
        });
        editor.settingButton.setOnClickListener(v -> startActivity(new Intent(this, AboutActivity.class)));
        setContentView(editor);
        // The crown label is shown only when the user role's value is true; otherwise null is
        // passed.
        editor.setUserRoleLogo(ProManager.getUserRole().value ? getString(R.string.crown) : null);
        billingManager = new BillingManager();
        billingManager.startConnection();
        checkUpgrade();

        // Each handler is registered with the adapter and also stored on settings, so other code
        // can reach it, as onActivityResult does with colorTab.
        MultiTypeAdapter pages = new MultiTypeAdapter(settings.styleTabs);
        pages.register(ColorTab.class, settings.colorTab = new ColorTabHandler(this));
        pages.register(ToggleItem.class, settings.styleTab = new StyleTabHandler(this));
        pages.register(ActionItem.class, settings.watermarkTab =
                new WatermarkTabHandler(getSupportFragmentManager(), this::onStyleChanged));
        // A dialog re-created by the FragmentManager comes back without its callback. This sets it
        // again so a watermark typed before the re-creation still reaches params.
        TextInputDialog restored = (TextInputDialog) getSupportFragmentManager()
                .findFragmentByTag(WatermarkTabHandler.DIALOG_TAG);
        if (restored != null) {
            restored.callback = watermark -> {
                params.sampleText.text = watermark;
                onStyleChanged();
            };
        }
        // Each option in the advanced panel updates settings, and params for noise, then redraws.
        // The checked argument is not used.
        pages.register(AdvancedTab.class, settings.advancedTab = new AdvancedPanelAdapter(context -> {
            TextConvertOptionsView panel = new TextConvertOptionsView(context);
            panel.setDisturbPointListener((checked, index) -> {
                settings.selectPointAmount(params, index);
                onStyleChanged();
            });
            panel.setDisturbLineListener((checked, index) -> {
                settings.selectLineAmount(params, index);
                onStyleChanged();
            });
            panel.setTextConverterListener((checked, index) -> {
                settings.selectTextConvert(index);
                onStyleChanged();
            });
            return panel;
        }));
        // Tabs are added in the same order as the adapter's pages, so a tab's position is its page
        // index.
        for (PanelItem tab : settings.styleTabs) {
            editor.tabLayout.addTab(editor.tabLayout.newTab().setText(tab.title));
        }
        // Only tab selection moves the pager here. Swiping the pager is not linked back to the
        // tabs in this code.
        editor.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                editor.viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        editor.viewPager.setAdapter(pages);
        // This lets font events reach the style tab. It is removed in onDestroy so FontManager
        // stops holding the handler.
        FontManager.getInstance().listeners.add(settings.styleTab);
        // The first draw of the preview, after every handler is registered.
        onStyleChanged();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the latest intent. An intent without DATA leaves the
        // text and the preview as they are.
        setIntent(intent);
        if (intent.getStringExtra("DATA") != null) {
            text = intent.getStringExtra("DATA");
            onStyleChanged();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or a result with no data, changes nothing.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_INPUT) {
            text = data.getStringExtra("DATA");
            onStyleChanged();
        } else if (requestCode == REQUEST_PICTURE && data.getData() != null) {
            // The picture is stored in settings, and applyCanvas then copies the canvas state into
            // params.
            settings.imageUri = data.getData();
            StyleTabHandler.applyCanvas(params, settings);
            settings.colorTab.setBgPicture(data.getData());
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones onCreate reads on restore.
        outState.putString("DATA", text);
        outState.putParcelable("TEXT_ATTRIBUTE", params);
        outState.putParcelable("STYLE", settings);
    }

    @Override
    protected void onDestroy() {
        FontManager.getInstance().listeners.remove(settings.styleTab);
        super.onDestroy();
    }

    /**
     * Draws the preview again from the TextParams: text, font, sizes and spacing, alignment,
     * colour or gradient, background colour or picture, and the canvas badge.
     */
    @Override
    public void onStyleChanged() {
        TextLayoutUtils content = editor.contentView;
        content.setTextSize(params.textSize);
        content.setLetterSpacing(params.letterSpacing);
        content.setLineSpacing(params.getLineSpacingExtraPx(), 1f);
        content.setTypeface(Typeface.create(params.font.getTypeface(), params.styleFlags));
        // & binds tighter than |, so strike-through is cleared first and then extraFlags is added.
        // The line is struck only when extraFlags contains that flag.
        content.setPaintFlags(content.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG | params.extraFlags);
        // The view reads params in onDraw for the watermark, underlines and noise.
        content.params = params;
        editor.setContentText(settings.convertText(text), params.getGravity());
        // A gradient takes priority over textColor; the plain colour is used only when there are
        // no gradient colours.
        if (params.gradientColors != null) {
            editor.applyGradient(params.gradientColors, params.gradientAngle, true);
        } else {
            editor.setTextColor(params.textColor);
        }
        if (params.imageUri == null) {
            // Clearing the cache means that choosing the same picture again later loads it again.
            shownPicture = null;
            editor.setBackground(params.backgroundColor);
        } else if (!params.imageUri.equals(shownPicture) || params.opacity != shownBlur) {
            shownPicture = params.imageUri;
            shownBlur = params.opacity;
            Bitmap bitmap = BitmapLoader.loadBitmap(shownPicture, true);
            // The opacity is used as the blur amount, and 0 shows the picture without blur.
            if (bitmap != null && shownBlur != 0) {
                bitmap = BitmapLoader.blurBitmap(bitmap, shownBlur, true);
            }
            // If loading fails, the background is cleared rather than left showing the old
            // picture.
            editor.setBackground(bitmap == null ? null : new BitmapDrawable(getResources(), bitmap));
        }
        // The badge shows the label of the selected canvas size.
        editor.roleBadge.setText(settings.getSelectedSize().getDisplayLabel());
        content.invalidate();
    }

    @Override
    public void onPickBgPicture() {
        // Any content provider that supplies images can answer, and the result returns under
        // REQUEST_PICTURE.
        startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_PICTURE);
    }

    /**
     * Opens the purchase sheet: a font's lock icon, and an export with a pro style by a user who
     * is not pro.
     */
    @Override
    public void onClickUnlock() {
        PurchaseSheet.newInstance().show(getSupportFragmentManager(), "PurchaseSheet");
    }

    @Override
    public BillingManager getBillingHelper() {
        return billingManager;
    }

    /**
     * A forced upgrade shows the upgrade prompt, which can't be cancelled.
     */
    private void checkUpgrade() {
        // The upgrade info is fetched on the io scheduler and handled on the main thread. The
        // subscription is disposed at DESTROY, so no dialog opens on a finished activity.
        AppUtils.getUpgradeInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(MainThreadScheduler.get())
                .compose(bindUntilEvent(LifecycleEvent.DESTROY))
                .subscribe(new SimpleSingleObserver() {
                    @Override
                    public void onResult(Object value) {
                        if (((FreeVersionUpgradeInfo) value).isForceUpgrade) {
                            UpgradeDialog.newInstance().show(getSupportFragmentManager(), "UpgradeDialog");
                        }
                    }
                });
    }
}
