/*
 * Runs the edit-and-preview screen for an AE template held by the shared EditorManager. It plays
 * the template's LSOAexModule in an LSOAexPlayer, shows its replaceable image/video clips and its
 * editable text layers in horizontal lists, and exports the result. initView binds the views,
 * starts creating the player asynchronously, and wires up the seek bar, the lists and the edit
 * tabs. Once the player is created or resumed, setupPlayerListeners attaches the module, registers
 * its callbacks and calls play. A clip tap records selectedIndex, which onActivityResult and the
 * crop screen use to change that clip. Export saves the output to the album, records it as a user
 * work and opens the works list.
 */
package com.bridatix.aetemplate;

import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.gl.module.mine.data.UserWorksEntity;
import com.gl.module.mine.helper.UserWorkBigdataHelper;
import com.google.android.material.tabs.TabLayout;
import com.bridatix.aetemplate.adapter.AExImageEditAdapter;
import com.bridatix.aetemplate.adapter.AExTextEditAdapter;
import com.bridatix.aetemplate.adapter.SubtitleEditColorAdapter;
import com.bridatix.aetemplate.dialog.InputTextDialog;
import com.bridatix.common.base.BaseActivity;
import com.bridatix.common.util.FileUtils;
import com.bridatix.common.util.MediaManager;
import com.bridatix.common.util.DisplayUtils;
import com.bridatix.common.util.StatusBarUtil;
import com.bridatix.common.util.SoftInputHelper;
import com.bridatix.common.util.TimeFormatUtil;
import com.bridatix.common.view.CustomSeekBar;
import com.lansosdk.box.LSOAexModule;
import com.lansosdk.box.LSOCamAudioLayer;
import com.lansosdk.box.OnAexTextSelectedListener;
import com.lansosdk.box.OnCompressListener;
import com.lansosdk.box.OnCreateListener;
import com.lansosdk.box.OnLSOAexImageChangedListener;
import com.lansosdk.box.OnBridaTixSDKCompressListener;
import com.lansosdk.box.OnBridaTixSDKErrorListener;
import com.lansosdk.box.OnBridaTixSDKExportCompletedListener;
import com.lansosdk.box.OnBridaTixSDKExportProgressListener;
import com.lansosdk.box.OnBridaTixSDKPlayCompletedListener;
import com.lansosdk.box.OnBridaTixSDKPlayProgressListener;
import com.lansosdk.box.OnBridaTixSDKTimeChangedListener;
import com.lansosdk.box.OnPrepareListener;
import com.lansosdk.box.OnResumeListener;
import com.lansosdk.videoeditor.LSOAexPlayer;
import com.lansosdk.videoeditor.archApi.LanSongFileUtil;
import com.zm.common.router.Animations;
import com.zm.common.router.KueRouter;

import configs.Constants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import selviria.ad.helper.ToastHelper;
import selviria.ad.helper.EditorManager;
import selviria.ad.helper.ProgressDialogHelper;
import selviria.ad.clip.MediaClip;
import selviria.ad.clip.TextClip;
import selviria.ad.popup.EditClipPopup;
import selviria.ad.model.MediaEntity;

public class AEVideoEditActivity extends BaseActivity {

    /**
     * Shared editor state obtained lazily in initView; it supplies the module to edit and carries
     * the clip handed to the crop screen through cropClip.
     */
    private EditorManager editorManager;
    /**
     * Module taken from editorManager; if it is null, initView finishes the screen before any
     * other code reads it.
     */
    private LSOAexModule aexModule;
    /**
     * Clip action popup, created on the first child-click and then reused for later clicks.
     */
    EditClipPopup editPopup;
    /**
     * Position in aexModule.getAexImageList() of the clip the user last tapped. onActivityResult
     * and the crop button read it to know which clip to change.
     */
    private int selectedIndex;
    private AExImageEditAdapter imageEditAdapter;
    /**
     * Stays null when the module has no text layers, which is why later uses check it for null
     * first.
     */
    private AExTextEditAdapter textEditAdapter;
    private SoftInputHelper textInputHelper;
    /**
     * The one background audio layer currently added to the player. It is kept so that it can be
     * removed before a newly picked track is added.
     */
    private LSOCamAudioLayer audioLayer;

    LSOAexPlayer aexPlayer;
    CustomSeekBar videoSeekBar;
    TextView currentTimeLabel;
    TextView totalTimeLabel;
    RecyclerView imageList;
    RecyclerView textList;
    RelativeLayout videoEditContainer;
    ImageView videoEditIcon;
    TextView videoEditLabel;
    RelativeLayout textEditContainer;
    ImageView textEditIcon;
    TextView textEditLabel;
    RelativeLayout audioEditContainer;
    ImageView audioEditIcon;
    TextView audioEditLabel;
    RelativeLayout audioMenuContainer;
    LinearLayout addAudioLayout;
    LinearLayout adjustVolumeLayout;
    RelativeLayout subtitleEditContainer;
    ImageView subtitleEditIcon;
    TextView subtitleEditLabel;
    RelativeLayout subtitleMenuContainer;
    LinearLayout addSubtitleLayout;
    ImageView backButton;
    TextView exportButton;
    View playButton;
    LinearLayout textPopupContainer;
    ImageView textPopupConfirm;
    TabLayout textPopupTabs;
    EditText textInput;
    LinearLayout textStyleContainer;
    RecyclerView textStyleList;
    TextView textColorTab;
    TextView textBorderTab;
    TextView textBackgroundTab;
    TextView textShadowTab;
    RelativeLayout textColorsContainer;
    RecyclerView textColorList;
    LinearLayout textSeekBarContainer;
    TextView textAttributeLabel;
    CustomSeekBar textAttributeSeekBar;
    TextView changeButton;

    int currentTab = 0;

    /**
     * Hands the layout resource to BaseActivity, which is expected to inflate it before initView
     * runs.
     */
    public AEVideoEditActivity() {
        super(R.layout.activity_ae_video_edit);
    }

    @Override
    protected boolean isStatusBarSkipped() {
        // Delegates the status-bar decision to StatusBarUtil.
        return StatusBarUtil.isSkipped();
    }

    @Override
    public void initView() {
        // EditorManager is a singleton bound to the application context, so this activity and the
        // crop/picker screens share the same module.
        if (editorManager == null) {
            editorManager = EditorManager.getInstance(getApplicationContext());
        }

        // Views must be looked up before listeners are attached and before the player is used,
        // because every later step dereferences these fields.
        loadViews();
        bindClickListeners();

        aexModule = editorManager.aexModule;
        if (aexModule != null) {
            // Player creation is asynchronous. The rest of initView runs right away, while
            // setupPlayerListeners waits for the onCreate callback. Any exception it throws is
            // turned into a preview-failure toast instead of a crash.
            aexPlayer.onCreateAsync(aexModule, new OnCreateListener() {
                @Override
                public void onCreate() {
                    try {
                        setupPlayerListeners();
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastHelper.show(AEVideoEditActivity.this, getResources().getString(R.string.jianying_AEVideoEditActivity_preview_fail));
                    }
                }
            });
        } else {
            // Nothing to preview: the screen closes with the preview-failure toast.
            ToastHelper.show(this, getResources().getString(R.string.jianying_AEVideoEditActivity_preview_fail));
            finish();
            return;
        }

        // Hides the seek bar's own value labels, because the current and total times are shown in
        // the separate time TextViews.
        videoSeekBar.setShowValueLimitText(false);
        videoSeekBar.setShowCurrentValueTextEnable(false);
        videoSeekBar.setOnProgressListener(new CustomSeekBar.ProgressListener() {
            @Override
            public void onStart(float progress) {
                // Dragging pauses first, so that onProgressChanged sees a stopped player and
                // seeks.
                pausePreview();
            }

            @Override
            public void onProgressChanged(float progress) {
                // The seek bar runs from 0 to 100. For example, a value of 25 on an 8,000,000 µs
                // template gives ratio 0.25 and a seek to 2,000,000 µs. Seeking is skipped while
                // playing, so moves during playback have no effect on the player.
                float ratio = progress / 100f;
                if (!aexPlayer.isPlaying()) {
                    aexPlayer.seekToTimeUs((long) (ratio * aexPlayer.getDurationUs()));
                }
            }

            @Override
            public void onStop(float progress) {

            }
        });

        // Shows the stop icon from the start, because setupPlayerListeners goes straight into play
        // once the player is ready.
        playButton.setBackgroundResource(R.drawable.ic_video_stop);
        totalTimeLabel.setText(TimeFormatUtil.formatMicrosecondsWithHundredths(aexModule.getDurationUs()));

        // The adapter is built directly on the module's clip list. Changes made to clips through
        // aexModule are therefore the same objects the list displays.
        imageEditAdapter = new AExImageEditAdapter(R.layout.item_ae_video_edit, aexModule.getAexImageList());
        imageList.setAdapter(imageEditAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        imageList.setLayoutManager(layoutManager);

        // The first clip is highlighted before any playback callback reports a position.
        imageEditAdapter.setSelectedPosition(0);
        imageEditAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping a clip remembers it, pauses and seeks the preview to where that clip
                // appears.
                selectedIndex = position;
                pausePreview();
                imageEditAdapter.setSelectedPosition(position);
                aexPlayer.seekToAexImage(imageEditAdapter.getData().get(position));
            }
        });

        imageEditAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The edit button on a clip also records selectedIndex, because the replace and
                // crop actions below and onActivityResult depend on it.
                selectedIndex = position;
                pausePreview();

                if (editPopup == null) {
                    editPopup = new EditClipPopup(getLayoutInflater().inflate(R.layout
                            .popupwindow_edit_ae_video, null), LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                }

                // Cropping is offered only for video clips; for still images the crop entry is
                // disabled.
                if (!aexModule.getAexImageList().get(selectedIndex).isVideo()) {
                    editPopup.cropView.setEnabled(false);
                } else {
                    editPopup.cropView.setEnabled(true);
                }

                // The popup is placed 50 px to the right and 120 px above the tapped child view.
                editPopup.show(view, 50, -120);
                // Both click listeners are reattached on every show. They read selectedIndex when
                // clicked, so they act on whichever clip was last tapped.
                editPopup.replaceView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        editPopup.dismiss();
                        //进入素材选择界面
                        Intent intent = new Intent(AEVideoEditActivity.this, AEVideoActivity.class);
                        // The request code 1101 and the "replace" flag are what onActivityResult
                        // uses to route the picked media back to the selected clip.
                        intent.putExtra("replace", 1);
                        startActivityForResult(intent, 1101);
                    }
                });
                editPopup.cropView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The clip is passed to the crop screen through the shared EditorManager,
                        // not through the Intent.
                        editorManager.cropClip = aexModule.getAexImageList().get(selectedIndex);
                        startActivity(new Intent(AEVideoEditActivity.this, AEVideoCropActivity.class));
                        editPopup.dismiss();
                    }
                });
            }
        });

        videoEditContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each bottom tab first resets all four tabs and hides their panels, then
                // highlights itself and shows its own panel, so only one panel is visible at a
                // time.
                resetEditTabs();

                videoEditIcon.setImageResource(R.drawable.icon_ae_video_edit_check);
                videoEditLabel.setTextColor(getResources().getColor(R.color.red3));

                imageList.setVisibility(View.VISIBLE);
            }
        });

        // The audio tab starts hidden; its handler only matters if the container is shown again.
        audioEditContainer.setVisibility(View.GONE);
        audioEditContainer.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                resetEditTabs();

                audioEditIcon.setImageResource(R.drawable.icon_ae_audio_edit_check);
                audioEditLabel.setTextColor(getResources().getColor(R.color.red3));

                audioMenuContainer.setVisibility(View.VISIBLE);
            }
        });

        // The subtitle tab also starts hidden.
        subtitleEditContainer.setVisibility(View.GONE);
        subtitleEditContainer.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                resetEditTabs();

                subtitleEditIcon.setImageResource(R.drawable.icon_ae_subtitle_edit_check);
                subtitleEditLabel.setTextColor(getResources().getColor(R.color.red3));

                subtitleMenuContainer.setVisibility(View.VISIBLE);
                subtitleMenuContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The text input is focused only when the text popup is not already open.
                        if (textPopupContainer.getVisibility() == View.GONE) {
                            focusTextInput();
                        }
                    }
                });
            }
        });

        // The text tab, the text list and the on-canvas text selection are set up only when the
        // template has at least one text layer. Otherwise textEditAdapter stays null.
        if (aexModule.getAexTextList() != null && aexModule.getAexTextList().size() != 0) {
            textEditContainer.setVisibility(View.VISIBLE);
            textEditContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    resetEditTabs();

                    textEditIcon.setImageResource(R.drawable.icon_ae_text_edit_check);
                    textEditLabel.setTextColor(getResources().getColor(R.color.red3));

                    textList.setVisibility(View.VISIBLE);
                }
            });

            textList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
            textEditAdapter = new AExTextEditAdapter(R.layout.item_ae_text_edit, aexModule.getAexTextList());
            textList.setAdapter(textEditAdapter);

            textEditAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Tapping a text entry pauses playback, highlights the entry and seeks to the
                    // time at which that text layer appears.
                    pausePreview();
                    textEditAdapter.setSelectedPosition(position);
                    aexPlayer.seekToAexText(textEditAdapter.getData().get(position));
                }
            });

            textEditAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                    pausePreview();
                    InputTextDialog dialog = new InputTextDialog(AEVideoEditActivity.this, false, R.layout.dialog_ae_input_text);
                    dialog.setConfirmListener(new InputTextDialog.OnConfirmListener() {
                        @Override public void onConfirm(String text) {
                            // The new text is written to the text layer first and then to the
                            // adapter row at the same position, so the list shows the edited
                            // value.
                            aexModule.getAexTextList().get(position).updateText(text);
                            textEditAdapter.setData(position, aexModule.getAexTextList().get(position));
                        }
                    });

                    // The dialog opens with the last edited text, or with the template's original
                    // text if that layer has never been edited.
                    if (aexModule.getAexTextList().get(position).getUpdatedText() == null) {
                        dialog.setDefaultText(aexModule.getAexTextList().get(position).originalText);
                    } else {
                        dialog.setDefaultText(aexModule.getAexTextList().get(position).getUpdatedText());
                    }

                    // The dialog is sized at half the screen and wraps its content.
                    dialog.setCenterSize(0.5f, true, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT).show();
                }
            });

            // Tapping a text layer inside the preview selects the matching row. textClip.index is
            // used both as the adapter position and as the scroll target, so it must match the
            // order of getAexTextList().
            aexPlayer.setOnAexTextSelectedListener(new OnAexTextSelectedListener() {
                @Override public void onSelected(TextClip textClip) {
                    pausePreview();
                    if (textEditAdapter != null) {
                        textEditAdapter.setSelectedPosition(textClip.index);
                    }
                    textList.scrollToPosition(textClip.index);
                }

                @Override
                public void onCancel() {
                    // onCancel removes the highlight from the text list.
                    if (textEditAdapter != null) {
                        textEditAdapter.clearSelection();
                    }
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Handles the return from two pickers: request 1101 brings replacement media for the
        // selected clip, and request 1666 brings a background audio track.
        super.onActivityResult(requestCode, resultCode, data);

        // Replacement material picked for the selected clip
        if (data != null && requestCode == 1101) {
            if (resultCode == 101) {
                // The tag stores the picked media's id, or -1 when the extra is missing.
                long id = data.getLongExtra("id", -1);
                aexModule.getAexImageList().get(selectedIndex).setTag(id);
            }
            // The clip's current path is read and unselected in the shared media loader before
            // updatePath overwrites it. The picker's selection state then tracks only media
            // actually in use.
            localMediaLoader.unselectByPath(aexModule.getAexImageList().get(selectedIndex).getPath());
            String importPath = data.getStringExtra("path");
            try {
                // updatePath can throw. In that case the stack trace is printed and the clip keeps
                // its previous media.
                aexModule.getAexImageList().get(selectedIndex).updatePath(importPath, 0);
                imageEditAdapter.setSelectedPosition(selectedIndex);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Background audio picked
        if (requestCode == 1666 && resultCode == 2004) {
            // The selection is copied before clearSelectedList runs, so the chosen entry stays
            // available afterwards. With no selection, the method returns and leaves the existing
            // audio layer in place.
            List<MediaEntity> local = new ArrayList<>();
            local.addAll(localMediaLoader.getSelectedList());
            if (local.size() == 0) {
                return;
            }

            localMediaLoader.clearSelectedList();
            // Only one background track is kept: the earlier layer is removed asynchronously, and
            // the first selected entry is then added starting at time 0.
            if (audioLayer != null) {
                aexPlayer.removeAudioLayerAsync(audioLayer);
            }
            audioLayer = aexPlayer.addAudioLayer(local.get(0).path, 0);
        }
    }

    /**
     * Looks up every view field from the inflated layout. Any id missing from the layout leaves
     * its field null.
     */
    private void loadViews() {
        aexPlayer = findViewById(R.id.ae_video_edit_aex_view);
        videoSeekBar = findViewById(R.id.ae_video_edit_sb_video);
        currentTimeLabel = findViewById(R.id.ae_video_edit_tv_cur_dur);
        totalTimeLabel = findViewById(R.id.ae_video_edit_tv_total_dur);
        imageList = findViewById(R.id.ae_video_edit_rv_ae_video);
        textList = findViewById(R.id.ae_video_edit_rv_ae_text);
        videoEditContainer = findViewById(R.id.ae_edit_video_edit_container_rl);
        videoEditIcon = findViewById(R.id.ae_edit_video_edit_iv);
        videoEditLabel = findViewById(R.id.ae_edit_video_edit_tv);
        textEditContainer = findViewById(R.id.ae_edit_text_edit_container_rl);
        textEditIcon = findViewById(R.id.ae_edit_text_edit_iv);
        textEditLabel = findViewById(R.id.ae_edit_text_edit_tv);
        audioEditContainer = findViewById(R.id.ae_edit_audio_edit_container_rl);
        audioEditIcon = findViewById(R.id.ae_edit_audio_edit_iv);
        audioEditLabel = findViewById(R.id.ae_edit_audio_edit_tv);
        audioMenuContainer = findViewById(R.id.ae_edit_audio_menu_container_rl);
        addAudioLayout = findViewById(R.id.ae_edit_audio_add_audio_ll);
        adjustVolumeLayout = findViewById(R.id.ae_edit_audio_adjust_volume_ll);
        subtitleEditContainer = findViewById(R.id.ae_edit_subtitle_edit_container_rl);
        subtitleEditIcon = findViewById(R.id.ae_edit_subtitle_edit_iv);
        subtitleEditLabel = findViewById(R.id.ae_edit_subtitle_edit_tv);
        subtitleMenuContainer = findViewById(R.id.ae_edit_subtitle_menu_container_rl);
        addSubtitleLayout = findViewById(R.id.ae_edit_subtitle_add_ll);
        backButton = findViewById(R.id.iv_back);
        exportButton = findViewById(R.id.ae_video_edit_tv_export);
        playButton = findViewById(R.id.ae_video_edit_v_play);
        textPopupContainer = findViewById(R.id.popup_layout_ae_text_edit_container);
        textPopupConfirm = findViewById(R.id.ae_text_edit_popup_iv_confirm);
        textPopupTabs = findViewById(R.id.text_edit_popup_tab);
        textInput = findViewById(R.id.text_edit_popup_text_style_inputText);
        textStyleContainer = findViewById(R.id.text_edit_popup_text_style_entirety_ll);
        textStyleList = findViewById(R.id.text_edit_popup_text_style_recyclerview);
        textColorTab = findViewById(R.id.text_edit_popup_text_style_text_color);
        textBorderTab = findViewById(R.id.text_edit_popup_text_style_text_border);
        textBackgroundTab = findViewById(R.id.text_edit_popup_text_style_text_background);
        textShadowTab = findViewById(R.id.ae_text_edit_popup_text_style_text_shadow);
        textColorsContainer = findViewById(R.id.text_edit_popup_text_style_colors_rl);
        textColorList = findViewById(R.id.text_edit_popup_test_style_colors_recyclerview);
        textSeekBarContainer = findViewById(R.id.text_edit_popup_text_style_seekbar_ll);
        textAttributeLabel = findViewById(R.id.text_edit_popup_text_style_attribute);
        textAttributeSeekBar = findViewById(R.id.text_edit_popup_text_style_adjust_attribute);
        changeButton = findViewById(R.id.change);
    }

    private void bindClickListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        exportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Export is started first and its listeners are registered afterwards on the same
                // player.
                aexPlayer.startExport();
                aexPlayer.setOnBridaTixSDKExportProgressListener(new OnBridaTixSDKExportProgressListener() {
                    @Override
                    public void onBridaTixSDKExportProgress(long pts, int percent) {
                        // The percent is shown in the loading dialog provided by the base class,
                        // if that dialog exists.
                        if(loadingUtil != null){
                            loadingUtil.setMessage(
                                "  " + percent + "%  " +
                                        getResources().getString(R.string.jianying_VideoOperateActivity_tips_loading));
                        }
                    }
                });
                aexPlayer.setOnBridaTixSDKExportCompletedListener(new OnBridaTixSDKExportCompletedListener() {
                    @Override
                    public void onBridaTixSDKExportCompleted(final String path) {
                        // The loading dialog is closed before the output is handled, whether or
                        // not the file exists.
                        if(loadingUtil != null){
                            loadingUtil.dismiss();
                        }
                        if (LanSongFileUtil.fileExist(path)) {
                            // Saving to the album runs on a worker thread. The work record and
                            // navigation go back to the UI thread because they touch views and
                            // finish the activity.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    if (FileUtils.saveToAlbum(getApplicationContext(), path)) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                UserWorksEntity entity = new UserWorksEntity();
                                                // The id is the save time in whole seconds (for
                                                // example, 5,250 ms gives id 5), while createTime
                                                // keeps the full millisecond value.
                                                entity.setId(System.currentTimeMillis()/1000);
                                                entity.setCreateTime(System.currentTimeMillis());
                                                entity.setUid(Constants.Companion.getUID());
                                                entity.setStatus(1);
                                                entity.setVideoPath(path);

                                                // The record is stored, the works list is opened,
                                                // and only then does this screen close. If
                                                // saveToAlbum returns false, none of this happens.
                                                UserWorkBigdataHelper.INSTANCE.insertWork(entity);
                                                KueRouter.INSTANCE.push("/module_mine/works_without_tab",
                                                        new HashMap(),
                                                        Animations.DEFAULT
                                                );
                                                finish();
                                            }
                                        });
                                    }
                                }
                            }).start();
                        } else {
                            // When no file exists at the reported path, the screen closes and an
                            // import-failure toast is shown.
                            finish();
                            ToastHelper.show(
                                AEVideoEditActivity.this,
                                getResources().getString(R.string.jianying_VideoOperateActivity_tips_importFail));
                        }

                    }
                });
            }
        });

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button toggles playback. Resuming also clears any text highlight and
                // switches the icon back to stop.
                if (aexPlayer.isPlaying()) {
                    pausePreview();
                } else {
                    aexPlayer.resume();
                    if (textEditAdapter != null) {
                        textEditAdapter.clearSelection();
                    }

                    playButton.setBackgroundResource(R.drawable.ic_video_stop);
                }
            }
        });

        changeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Prepares the bottom text-style popup. When the soft keyboard appears, the popup is shown and
     * playback pauses. The popup is sized to half the screen: on a 2000 px tall screen its height
     * is set to 1000 px.
     */
    private void setupTextPopup() {
        // The keyboard listener is created and registered only on the first call, so repeated
        // setup does not add more listeners to the container.
        if (textInputHelper == null) {
            textInputHelper = new SoftInputHelper();
            textInputHelper.addKeyboardListener(textPopupContainer, new SoftInputHelper.SoftInputListener() {
                @Override
                public void onSoftInputChanged(boolean isVisible, int keyboardHeight, int navBarHeight) {
                    if (isVisible) {
                        pausePreview();
                        textPopupContainer.setVisibility(View.VISIBLE);
                    }
                }
            });
        }

        ViewGroup.LayoutParams layoutParams = textPopupContainer.getLayoutParams();
        layoutParams.height = (int) (DisplayUtils.getScreenHeight(this) * 0.5f);
        textPopupContainer.setLayoutParams(layoutParams);

        // The tab uses a custom view inflated with the TabLayout as parent but not attached, so
        // addTab can attach it itself.
        View tabView = getLayoutInflater().inflate(R.layout.text_tab_item_layout, textPopupTabs, false);
        ((TextView)tabView.findViewById(R.id.text_tab_item_text)).setText("样式");
        textPopupTabs.addTab(textPopupTabs.newTab().setCustomView(tabView));

        textPopupConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm hides the popup and the keyboard together.
                textPopupContainer.setVisibility(View.GONE);
                textInputHelper.hideSoftInput(textInput);
            }
        });

        // The style list shows MediaManager's palette colours in a horizontal row.
        SubtitleEditColorAdapter colorAdapter = new SubtitleEditColorAdapter(MediaManager.PALETTE_COLORS, this);
        textStyleList.setAdapter(colorAdapter);
        textStyleList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        colorAdapter.setOnColorSelectListener(new SubtitleEditColorAdapter.OnColorSelectListener() {
            @Override
            public void onColorSelect(int color) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the selection flags in the shared media loader so the next screen does not start
        // with this screen's picks, then releases the player.
        if (localMediaLoader != null) {
            localMediaLoader.resetSelectionFlags();
        }

        aexPlayer.onDestroy();
    }

    /**
     * Pauses only when playing, but always shows the play icon, so the button stays correct even
     * if playback had already stopped.
     */
    private void pausePreview() {
        if (aexPlayer.isPlaying()) {
            aexPlayer.pause();
        }

        playButton.setBackgroundResource(R.drawable.ic_video_play);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The player's own pause hook runs with the activity lifecycle, and the icon is reset
        // because playback stops here.
        aexPlayer.onPause();
        playButton.setBackgroundResource(R.drawable.ic_video_play);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On resume the player is restarted asynchronously, and setupPlayerListeners runs again in
        // its callback. Its isRunning check stops the module from being added twice when the
        // player is already running.
        aexPlayer.onResumeAsync(new OnResumeListener() {
            @Override
            public void onResume() {
                try {
                    setupPlayerListeners();
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastHelper.show(AEVideoEditActivity.this, getResources().getString(R.string.jianying_AEVideoEditActivity_preview_fail));
                }
            }
        });
    }

    /**
     * Focuses the popup's text field and opens the keyboard through textInputHelper. The keyboard
     * listener set up in setupTextPopup then shows the popup.
     */
    private void focusTextInput() {
        if (textInput != null) {
            textInput.requestFocus();

            textInputHelper.showSoftInput(textInput);
            textInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }
    }

    private void resetEditTabs() {
        // Every tab icon is set to its unchecked drawable with white text, and all four panels are
        // hidden. Tab click handlers call this before highlighting their own tab.
        videoEditIcon.setImageResource(R.drawable.icon_ae_video_edit_uncheck);
        videoEditLabel.setTextColor(Color.WHITE);

        textEditIcon.setImageResource(R.drawable.icon_ae_text_edit_uncheck);
        textEditLabel.setTextColor(Color.WHITE);

        audioEditIcon.setImageResource(R.drawable.icon_ae_audio_edit_uncheck);
        audioEditLabel.setTextColor(Color.WHITE);

        subtitleEditIcon.setImageResource(R.drawable.icon_ae_subtitle_edit_uncheck);
        subtitleEditLabel.setTextColor(Color.WHITE);

        imageList.setVisibility(View.GONE);
        textList.setVisibility(View.GONE);
        audioMenuContainer.setVisibility(View.GONE);
        subtitleMenuContainer.setVisibility(View.GONE);
    }

    private void resetTextStyleColors() {
        // Sets the text of all four style option tabs back to white.
        textColorTab.setTextColor(Color.WHITE);
        textBorderTab.setTextColor(Color.WHITE);
        textBackgroundTab.setTextColor(Color.WHITE);
        textShadowTab.setTextColor(Color.WHITE);
    }

    /**
     * Connects the module to the player and starts the preview. It is called from both the create
     * and resume callbacks and returns at once if the player is already running, so the module and
     * listeners are set only when it is not.
     */
    private void setupPlayerListeners() throws Exception {
        if (aexPlayer.isRunning()) {
            return;
        }

        // The module must be added before any callback can report positions and before
        // prepareAsync in play.
        aexPlayer.addAeModule(aexModule);

        aexPlayer.setOnAexImageChangedListener(new OnLSOAexImageChangedListener() {
            @Override public void onAexPlayerAexImageChanged(int position, MediaClip aexImage) {
                // As playback moves into another clip, the image list highlights that clip and
                // scrolls to it.
                imageEditAdapter.setSelectedPosition(position);
                imageList.scrollToPosition(position);
            }
        });

        aexPlayer.setOnBridaTixSDKTimeChangedListener(new OnBridaTixSDKTimeChangedListener() {
            // percent is on the same 0–100 scale as the seek bar, so it can be passed to it
            // directly.
            @Override public void onBridaTixSDKTimeChanged(long timeUs, int percent) {
                currentTimeLabel.setText(TimeFormatUtil.formatMicrosecondsWithHundredths(timeUs));
                videoSeekBar.setCurrentValue(percent);
            }
        });

        aexPlayer.setOnBridaTixSDKPlayProgressListener(new OnBridaTixSDKPlayProgressListener() {
            @Override public void onBridaTixSDKPlayProgress(long playTime, int percent) {

            }
        });

        aexPlayer.setOnBridaTixSDKPlayCompletedListener(new OnBridaTixSDKPlayCompletedListener() {
            // When playback ends, the preview returns to time 0 and the label, seek bar and button
            // are reset to match.
            @Override public void onBridaTixSDKPlayCompleted() {
                playButton.setBackgroundResource(R.drawable.ic_video_play);
                aexPlayer.seekToTimeUs(0);
                currentTimeLabel.setText("00:00");
                videoSeekBar.setCurrentValue(0);
            }
        });

        aexPlayer.setOnCompressListener(new OnCompressListener() {
            // Closes the progress dialog when compression finishes; onPercent reopens or updates
            // it with the current percent.
            @Override public void onSuccess(boolean ret) {
                ProgressDialogHelper.dismiss();
            }

            @Override
            public void onPercent(int percent) {
                ProgressDialogHelper.show(AEVideoEditActivity.this, "压缩中:" + percent);

            }
        });

        aexPlayer.setOnBridaTixSDKErrorListener(new OnBridaTixSDKErrorListener() {
            // On any player error, the progress dialog is closed and a generic AE error toast is
            // shown; the error code is not used.
            @Override public void onBridaTixSDKError(int which) {
                ProgressDialogHelper.dismiss();
                ToastHelper.show(AEVideoEditActivity.this, getResources().getString(R.string.jianying_AEVideoEditActivity_ae_error));
            }
        });

        aexPlayer.setOnBridaTixSDKExportProgressListener(new OnBridaTixSDKExportProgressListener() {
            @Override public void onBridaTixSDKExportProgress(long timeUs, int percent) {
                // The export progress text is the localized prefix followed by the percent.
                ProgressDialogHelper.show(AEVideoEditActivity.this,
                        getResources().getString(R.string.jianying_AEVideoEditActivity_export_progress)+ percent);
            }
        });

        aexPlayer.setOnBridaTixSDKCompressListener(new OnBridaTixSDKCompressListener() {
            @Override
            public void onCompressProgress(int percent, int index, int total) {
                // The message shows overall percent and which item of how many is being prepared,
                // for example "<prefix>40 index:2/5".
                ProgressDialogHelper.show(AEVideoEditActivity.this, getResources().getString(R.string.jianying_AEVideoEditActivity_ready_material) + percent + " index:" + index + "/" + total);
            }

            @Override
            public void onCompressCompleted() {
                ProgressDialogHelper.dismiss();
            }
        });

        // The preview starts only when the player reports a valid layout. Otherwise a toast shows
        // the failure text followed by the boolean result.
        if (aexPlayer.isLayoutValid()) {
            play();
        } else {
            ToastHelper.show(this, getResources().getString(R.string.jianying_AEVideoEditActivity_ae_preview_fial) + aexPlayer.isLayoutValid());
        }
    }

    public void play() {
        // Preparation is asynchronous: a progress dialog shows its percent, and once preparation
        // succeeds the dialog closes and the preview starts.
        aexPlayer.prepareAsync(new OnPrepareListener() {
            @Override
            public void onSuccess(boolean ret) {
                ProgressDialogHelper.dismiss();
                aexPlayer.startPreview();
            }

            @Override
            public void onPercent(int percent) {
                ProgressDialogHelper.show(AEVideoEditActivity.this, "压缩中:" + percent);
            }
        });

        // The stop icon is set straight away, before preparation finishes.
        playButton.setBackgroundResource(R.drawable.ic_video_stop);
    }
}
