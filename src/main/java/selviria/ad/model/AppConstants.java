/*
 * Gathers the string tags, media kinds, request codes, message codes and clip time limits used
 * across the program as static constants. Every one except thumbWidth is a compile-time constant,
 * which Java copies into each class that uses it, so changing a value needs those classes rebuilt.
 * Since callers compare by value, a code only marks one event if no other constant shares its
 * number.
 */
package selviria.ad.model;

public class AppConstants {
  /**
   * Apart from TAG_MV_EFFECT, each TAG_ string equals a KIND_ string letter for letter, so a
   * string compare cannot tell a tag from the matching kind.
   */
  public static final String TAG_EFFECT = "effect";
  public static final int MAX_LAYER_COUNT = 15;
  public static final String TAG_AUDIO = "audio";
  public static final String TAG_MV_EFFECT = "mv_effect";
  public static final String TAG_WATERMARK = "water_mark";
  public static final String TAG_SUBTITLE = "subtitle";
  public static final String TAG_STICKER = "sticker";
  public static final String TAG_PIP = "pip";
  public static final String EXT_JPG = ".jpg";

  public static final String KIND_LOCAL = "local";

  public static final String ERROR_NOT_VIDEO = "Is Not Video";

  public static final String EXT_MP4 = ".mp4";
  public static final String EXT_MP3 = ".mp3";
  public static final String EXT_PNG = ".png";
  public static final int PERCENT_MAX = 100;
  /**
   * 4001 and 4002 are also CODE_PROGRESS_DONE and CODE_PROGRESS_RETRY, so these pairs cannot
   * appear as separate case labels in one switch.
   */
  public static final int CODE_EXTRA_A = 4001;
  public static final int CODE_EXTRA_B = 4002;
  public static final String KIND_RECOMMEND = "recommend";
  /**
   * The reference screen is 1080 by 2160, a 1:2 ratio. For example, 540 / SCREEN_WIDTH_REF = 0.5,
   * half the reference width.
   */
  public static final float SCREEN_WIDTH_REF = 1080f;
  public static final float SCREEN_HEIGHT_REF = 2160f;

  // ===== 媒体类型常量 =====

  public static final int MEDIA_TYPE_VIDEO = 1;
  public static final int MEDIA_TYPE_IMAGE = 2;
  public static final int MEDIA_TYPE_AUDIO = 3;
  public static final int MEDIA_TYPE_EFFECT = 4;
  public static final int MEDIA_TYPE_TEXT = 5;
  public static final int MEDIA_TYPE_OTHER = 6;
  public static final String KIND_VIDEO = "video";

  public static final String KIND_AUDIO = "audio";

  public static final String KIND_IMAGE = "image";

  // ===== 请求码常量 =====
  public static final int REQ_PICK_VIDEO = 101;
  public static final int REQ_PICK_IMAGE = 102;
  public static final int REQ_PICK_AUDIO = 103;

  // ===== 时间相关 =====
  public static final long MICROS_PER_SECOND = 1_000_000L;
  /**
   * 3_600_000 = 60 * 60 * 1000, one hour in milliseconds, while MICROS_PER_SECOND counts
   * microseconds, so mixing the two needs a factor of 1000.
   */
  public static final long MILLIS_PER_HOUR = 3_600_000L;

  // ===== 轨道控制码 =====
  public static final int CODE_TRACK_ADD = 1001;
  public static final int CODE_TRACK_REMOVE = 1002;
  public static final int CODE_TRACK_MOVE = 1003;
  public static final int CODE_TRACK_SPLIT = 1004;
  public static final int CODE_TRACK_TRIM = 1005;
  public static final int CODE_TRACK_MUTE = 1011;

  // ===== 编辑操作码 =====
  public static final int CODE_UNDO = 2006;
  public static final int CODE_REDO = 2007;
  public static final int CODE_BACKUP = 2019;
  public static final int CODE_RESTORE = 2020;
  public static final int CODE_CLEAR = 2008;

  public static final int CODE_SEEK = 2004;
  public static final int CODE_SEEK_DONE = 2005;

  // ===== 异步任务码 =====
  public static final int CODE_SYNC_START = 2000;
  public static final int CODE_SYNC_DONE = 2001;
  public static final int CODE_SYNC_FAIL = 2010;
  public static final int CODE_SYNC_RETRY = 2011;

  // === 播放控制码 ===
  public static final int CODE_PLAY_START = 1555; // 开始播放
  public static final int CODE_PLAY_PAUSE = 1666; // 暂停

  // === 滤镜操作码 ===
  public static final int CODE_FILTER_APPLY = 1101;
  public static final int CODE_FILTER_REMOVE = 1102;
  public static final int CODE_FILTER_ORDER = 1103;
  public static final int CODE_FILTER_RESET = 1104;
  public static final int CODE_FILTER_COPY = 1105;

  // === 特效操作码 ===
  public static final int CODE_EFFECT_ADD = 1110;
  public static final int CODE_EFFECT_REMOVE = 1111;

  // === 添加轨道类 ===
  public static final int CODE_ADD_TRACK_A = 3000;
  public static final int CODE_ADD_TRACK_B = 3001;

  public static final String KIND_WATERMARK = "water_mark";
  public static final String KIND_PIP = "pip";
  public static final String KIND_STICKER = "sticker";
  public static final String KIND_DUB = "dub";
  public static final String KIND_MUSIC = "music";
  public static final String KIND_SUBTITLE = "subtitle";
  public static final String KIND_EFFECT = "effect";
  public static final String KIND_AUDIO_EFFECT = "audio_effect";
  /**
   * Has the same value "audio" as KIND_AUDIO and TAG_AUDIO.
   */
  public static final String KIND_AUDIO_TRACK = "audio";
  public static final int MAX_RETRIES = 10;

  public static final int CODE_SAVE = 2100;
  public static final int CODE_SAVE_DONE = 2101;
  public static final int CODE_SAVE_ERROR = 6003;
  /**
   * 255 is the top of an 8-bit colour channel, the same number TextOverlayStyle starts alpha at.
   */
  public static final int MAX_COLOR_VALUE = 255;
  /**
   * Width in px of a frame in the crop screens' strip. Not final, so any code can change it.
   */
  public static int thumbWidth = 192;

  /**
   * Shares 2000 with CODE_SYNC_START, so a message carrying 2000 cannot show which of the two was
   * meant.
   */
  public static final int CODE_LOAD_START = 2000;
  public static final int CODE_EXPORT_START = 1997;
  public static final int CODE_EXPORT_DONE = 1998;
  public static final int CODE_EXPORT_FAIL = 1999;
  public static final int CODE_MEDIA_SCAN = 6013;
  public static final int CODE_MEDIA_REFRESH = 6014;
  public static final int CODE_LOAD_DONE = 2002;
  public static final int CODE_LOAD_FAIL = 2003;

  public static final int CODE_PROGRESS_A = 4000;
  public static final int CODE_PROGRESS_DONE = 4001;

  public static final int CODE_PROGRESS_RETRY = 4002;
  public static final int CODE_PROGRESS_SKIP = 4003;

  /**
   * Default and maximum are both 3_000_000 / MICROS_PER_SECOND = 3 s, and the minimum 200_000 µs
   * is 0.2 s, so the default sits at the upper bound.
   */
  public static final long DEFAULT_CLIP_MICROS = 3_000_000L;
  public static final long MAX_CLIP_MICROS = 3_000_000L;
  public static final long MIN_CLIP_MICROS = 200_000L;
}
