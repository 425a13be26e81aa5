/*
 * Builds lists of MediaEntity items for bundled audio in five groups, music and four kinds of
 * sound effect. Each getter walks a file-name array and a title array with the same index,
 * resolves each file to a path through FileUtils.getAssetFilePath and reads its length with
 * MediaInfo. It caches the result, so later calls return the list without work. release empties
 * every cache, so the next getter call builds its list again, then stops and frees the MediaPlayer
 * made in the constructor.
 */
package com.bridatix.common.util;

import android.content.Context;
import android.media.MediaPlayer;

import com.lansosdk.videoeditor.MediaInfo;

import java.util.ArrayList;
import java.util.List;

import selviria.ad.model.MediaEntity;

public class SoundLibrary {
    private Context context;
    /**
     * Created in the constructor and touched again only by release.
     */
    private MediaPlayer player;
    // 音乐
    String[] musicFiles = {"FSLX.mp3",
            "DTHSZ.mp3",
            "GFZS.mp3",
            "JN.mp3",
            "LKW.mp3",
            "ZJDHD.mp3",
            "CTHAQ.mp3"};
    /**
     * Titles line up with musicFiles by index, so both arrays need the same length and order; the
     * same pairing holds for each files and titles pair below.
     */
    String[] musicTitles = {"分手旅行",
            "大田後生仔",
            "孤芳自赏(DJ咚鼓版)",
            "纪念",
            "花开的时候你就来看我",
            "酒醉的蝴蝶",
            "除了春天爱情和樱花"};
    //恶搞
    String[] spoofFiles = {"spring.mp3",
            "jump.mp3",
            "fall_off.mp3",
            "ding_ding.mp3",
            "ding_ding2.mp3",
            "ding_ding3.mp3",
            "running.mp3",
            "funny.mp3",
            "funny_run.mp3",
            "funny_sound.mp3",
            "gather.mp3",
            "gather2.mp3",
            "escape.mp3",
            "escape2.mp3"};
    String[] spoofTitles = {"弹簧",
            "弹跳",
            "掉下来",
            "丁丁丁",
            "叮晕",
            "叮叮",
            "飞快的跑掉",
            "搞笑背景",
            "搞笑逃跑",
            "滑稽的声音",
            "集合",
            "集合3",
            "悄悄逃跑",
            "一溜烟逃跑"};
    //卡通
    String[] cartoonFiles = {"change.mp3",
            "show.mp3",
            "super_mario1.mp3",
            "super_mario2.mp3",
            "super_mario3.mp3",
            "leap.mp3",
            "leap2.mp3",
            "promotion.mp3",
            "fly_away.mp3",
            "adventure_island.mp3",
            "detective_conan.mp3",
            "crab.mp3",
            "round_fight.mp3",
            "completion.mp3",
            "bling_bling.mp3",
            "TUZKI.mp3",
            "wushu.mp3",
            "bingo.mp3",
            "happy.mp3",
            "biu_biu_biu.mp3",
            "LOL_legendary.mp3",
            "LOL_first_blood.mp3",
            "LOL_double_kill.mp3",
            "LOL_triple_kill.mp3",
            "LOL_quadra_kill.mp3",
            "LOL_penta_kill.mp3",
            "LOL_ACE.mp3",
            "ready_go.mp3"};

    String[] cartoonTitles = {"变变变",
            "表演真正的技术",
            "超级玛丽城堡声",
            "超级玛丽拉旗声",
            "超级玛丽失败音效",
            "蹿哨",
            "飞跃",
            "晋级",
            "冒泡掠过飞走",
            "冒险岛",
            "名侦探柯南",
            "螃蟹爪滑稽音效",
            "拳王开始音效",
            "任务完成",
            "闪闪亮",
            "兔斯基",
            "武打卡通",
            "眼前一亮",
            "游戏欢乐",
            "biu~biu~biu~",
            "LOL_legendary",
            "LOL-一血",
            "LOL-双杀",
            "LOL-三杀",
            "LOL-四杀",
            "LOL-五杀",
            "LOL-团灭",
            "Ready Go"};

    //音乐剧
    String[] musicalFiles = {"prelude1.mp3",
            "prelude2.mp3",
            "prelude3.mp3"};
    String[] musicalTitles = {"前奏01",
            "前奏02",
            "前奏03"};
    //变声器
    String[] voiceFiles = {
            "ouch.mp3",
            "oh_my_god.mp3",
            "ouch_shit.mp3",
            "oh_No.mp3",
            "rude.mp3",
            "ouch_female.mp3",
            "ouch_Fairy_Tail.mp3",
            "ouch_child.mp3",
            "ouch_student.mp3",
            "ouch_star.mp3",
            "wow.mp3",
            "wow_female.mp3",
            "wangjingze.mp3",
            "too_young.mp3"};

    String[] voiceTitles = {"啊哦",
            "哎哟我滴妈",
            "哎哟我去",
            "不要啊惨叫",
            "口吐芬芳",
            "哇哦-女声",
            "哇哦-妖精的尾巴",
            "哇哦-一群小孩",
            "哇哦-一群学生",
            "哇哦-综艺一群人",
            "哇哦",
            "哇哦不错呀-美女声",
            "我王境泽就是饿死",
            "这年轻人卧槽"};
    /**
     * Caches for the getters; an empty list means not built yet.
     */
    List<MediaEntity> musicList = new ArrayList<>();
    List<MediaEntity> spoofList = new ArrayList<>();
    List<MediaEntity> cartoonList = new ArrayList<>();
    List<MediaEntity> musicalList = new ArrayList<>();
    List<MediaEntity> voiceList = new ArrayList<>();
    /**
     * Only stores the context and makes a MediaPlayer; no list is built until its getter is first
     * called.
     */
    public SoundLibrary(Context context) {
        this.context = context;
        player = new MediaPlayer();

    }

    /**
     * 获取音频时长(毫秒)
     */
    public static long getDuration(String filePath) {
        // Returns milliseconds, or 0 when MediaInfo cannot prepare the file.
        MediaInfo info = new MediaInfo(filePath);
        if (info.prepare()) {
            // Example: 3,456,789 µs becomes 3456.789f, and the cast truncates it to 3456 ms.
            return (long) ((info.getAudioTrackDurationUs() * 1.0f) / 1000);
        }
        return 0;
    }

    /**
     * 获取本地音乐
     */
    public List<MediaEntity> getMusicList() {
        // Any non-empty list counts as built: if an exception ended the loop early, the entries
        // added before it are what later calls get.
        if (musicList.size() != 0) {
            return musicList;
        }
        try {

            // If musicTitles were shorter than musicFiles, the out-of-bounds index would be caught
            // below and end the loop with the entries added so far.
            for (int i = 0; i < musicFiles.length; i++) {
                MediaEntity mediaEntity = new MediaEntity();
                // The chained assignment stores the resolved path on the entity and keeps it in
                // filePath for the duration lookup.
                String filePath=mediaEntity.path=FileUtils.getAssetFilePath(context, "music",
                        musicFiles[i]);
                mediaEntity.name=musicTitles[i];
                // Every entry, here and in the effect getters, gets the same fixed text in
                // mimeType.
                mediaEntity.mimeType = "未知歌手";
                mediaEntity.duration = getDuration(filePath);
                // A known length under one second is raised to 1000 ms, while 0 (unknown) is left
                // as is; music durations stay in milliseconds.
                if (mediaEntity.duration != 0 && mediaEntity.duration < 1000) {
                    mediaEntity.duration = 1000;
                }
                musicList.add(mediaEntity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return musicList;
    }

    public List<MediaEntity> getCartoonEffects() {
        if (cartoonList.size() != 0) {
            return cartoonList;
        }
        try {

            // Paths resolve with the sound_effect_cartoon name, and titles come from cartoonTitles
            // at the same index.
            for (int i = 0; i < cartoonFiles.length; i++) {
            MediaEntity entity = new MediaEntity();
            String  filePath=entity.path=FileUtils.getAssetFilePath(context, "sound_effect_cartoon",cartoonFiles[i]);
            entity.name=cartoonTitles[i];
            entity.mimeType = "未知歌手";
            // Effect entries set hidden, which getMusicList never sets.
            entity.hidden=true;
            entity.duration = getDuration(filePath);
            if (entity.duration != 0 && entity.duration < 1000) {
                entity.duration = 1000;
            }
            // Effect durations then become whole seconds by integer division: 600 ms is raised to
            // 1000 and gives 1, 2500 ms gives 2, and 0 stays 0.
            entity.duration= entity.duration  / 1000;

            cartoonList.add(entity);
            }

        } catch (Exception e) {

            e.printStackTrace();
        }
        return cartoonList;
    }

    public List<MediaEntity> getMusicalEffects() {
        if (musicalList.size() != 0) {
            return musicalList;
        }
        try {

            for (int i = 0; i < musicalFiles.length; i++) {
            MediaEntity entity = new MediaEntity();
            String  filePath=entity.path=FileUtils.getAssetFilePath(context, "sound_effect_musical",
                   musicalFiles[i]);
            entity.name=musicalTitles[i];
            entity.mimeType = "未知歌手";
            entity.hidden=true;
            entity.duration = getDuration(filePath);
            if (entity.duration != 0 && entity.duration < 1000) {
                entity.duration = 1000;
            }
            // Same clamp and seconds conversion as the cartoon effects.
            entity.duration= entity.duration  / 1000;

            musicalList.add(entity);
            }

        } catch (Exception e) {

            e.printStackTrace();
        }
        return musicalList;
    }

    public List<MediaEntity> getSpoofEffects() {
        if (spoofList.size() != 0) {
            return spoofList;
        }
        try {
            for (int i = 0; i < spoofFiles.length; i++) {
            MediaEntity mediaEntity = new MediaEntity();
            String  filePath=mediaEntity.path=FileUtils.getAssetFilePath(context, "sound_effect_spoof",spoofFiles[i]);
            mediaEntity.name=spoofTitles[i];
            mediaEntity.mimeType = "未知歌手";
            mediaEntity.hidden=true;
            mediaEntity.duration = getDuration(filePath);
            if (mediaEntity.duration != 0 && mediaEntity.duration < 1000) {
                mediaEntity.duration = 1000;
            }
            // Spoof effects use the same conversion, so 1500 ms becomes 1.
            mediaEntity.duration= mediaEntity.duration / 1000;
            spoofList.add(mediaEntity);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return spoofList;
    }

    public List<MediaEntity> getVoiceEffects() {
        if (voiceList.size() != 0) {
            return voiceList;
        }

        try {
            for (int i = 0; i < voiceFiles.length; i++) {
            MediaEntity mediaEntity = new MediaEntity();
           String filePath= mediaEntity.path=FileUtils.getAssetFilePath(context, "sound_effect_voice",voiceFiles[i]);
           mediaEntity.name=voiceTitles[i];
            mediaEntity.mimeType = "未知歌手";
            mediaEntity.hidden=true;
            mediaEntity.duration = getDuration(filePath);
            if (mediaEntity.duration != 0 &&mediaEntity.duration < 1000) {
                mediaEntity.duration = 1000;
            }
            // Voice entries too: 999 ms is raised to 1000 and then becomes 1.
            mediaEntity.duration= mediaEntity.duration  / 1000;

            voiceList.add(mediaEntity);
            }

        } catch (Exception e) {

            e.printStackTrace();
        }

        return voiceList;
    }

    /**
     * Clearing the caches makes the next getter rebuild its list; the player is stopped only if it
     * is playing, then released.
     */
    public void release(){
        if (musicList!=null&&musicList.size()!=0){
            musicList.clear();
        }
        if (spoofList!=null&&spoofList.size()!=0){
            spoofList.clear();
        }
        if (cartoonList!=null&&cartoonList.size()!=0){
            cartoonList.clear();
        }
        if (musicalList!=null&&musicalList.size()!=0){
            musicalList.clear();
        }
        if (voiceList!=null&&voiceList.size()!=0){
            voiceList.clear();
        }
        if (player!=null){
            if (player.isPlaying()){
                player.stop();
            }
            player.release();
        }
    }

}
