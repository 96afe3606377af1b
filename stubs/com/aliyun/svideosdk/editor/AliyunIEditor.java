// Stand-in for the Aliyun short-video SDK's editor (AliyunIEditor). It renders nothing: it opens the
// project file the importer wrote and keeps the editing state in plain fields: the clips (ms), the
// play position (us), the filter, the music tracks and their weights, and the pasters.
// saveEffectToLocal() writes the clips, filter and music back into the project file.
package com.aliyun.svideosdk.editor;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.SurfaceView;
import com.aliyun.svideosdk.common.struct.common.AliyunClip;
import com.aliyun.svideosdk.common.struct.common.AliyunVideoClip;
import com.aliyun.svideosdk.common.struct.common.VideoDisplayMode;
import com.aliyun.svideosdk.common.struct.effect.TrackAudioStream;
import com.aliyun.svideosdk.common.struct.effect.TrackEffectFilter;
import com.aliyun.svideosdk.common.struct.project.AliyunEditorProject;
import com.aliyun.svideosdk.importer.AliyunIImport;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AliyunIEditor {
  private final File projectFile;
  private final EditorCallBack callBack;
  private final AliyunSourcePartManager sourcePartManager = new AliyunSourcePartManager();
  private final AliyunPasterManager pasterManager = new AliyunPasterManager();
  private final AliyunEditorProject.Config config = new AliyunEditorProject.Config();
  private final Map<TrackAudioStream, Integer> musics = new LinkedHashMap<>();
  private final Map<Integer, Integer> weights = new LinkedHashMap<>();
  private int nextMusicId = 1;
  private int width;
  private int height;
  private TrackEffectFilter filter;
  private long position;
  private boolean playing;
  private boolean paused;

  public AliyunIEditor(File projectFile, EditorCallBack callBack) {
    this.projectFile = projectFile;
    this.callBack = callBack;
    try {
      JSONObject project =
          new JSONObject(new String(Files.readAllBytes(projectFile.toPath()), StandardCharsets.UTF_8));
      width = project.optInt("width");
      height = project.optInt("height");
      JSONArray clips = project.getJSONArray("clips");
      for (int i = 0; i < clips.length(); i++) {
        JSONObject clip = clips.getJSONObject(i);
        sourcePartManager.addMediaClip(
            new AliyunVideoClip.Builder()
                .source(clip.getString("source"))
                .startTime(clip.getLong("start"))
                .endTime(clip.getLong("end"))
                .duration(clip.getLong("duration"))
                .build());
      }
    } catch (IOException | JSONException e) {
      callBack.onError(-1);
    }
  }

  /**
   * Ignores both arguments and calls onDataReady before returning, whereas the SDK's editor
   * renders its preview into the given SurfaceView.
   */
  public int init(SurfaceView surfaceView, Context context) {
    callBack.onDataReady();
    return 0;
  }

  /**
   * This setter and the next two have empty bodies, so display mode, volume and background colour
   * have no effect here, unlike in the SDK's editor, which applies them to its preview.
   */
  public void setDisplayMode(VideoDisplayMode mode) {}

  public void setVolume(int volume) {}

  public void setFillBackgroundColor(int color) {}

  public AliyunSourcePartManager getSourcePartManager() {
    return sourcePartManager;
  }

  public AliyunPasterManager getPasterManager() {
    return pasterManager;
  }

  public PlayerController getPlayerController() {
    return new PlayerController(getDuration() / 1000);
  }

  public int applySourceChange() {
    position = Math.min(position, getDuration());
    return 0;
  }

  /** Total length of the clips, in microseconds. */
  public long getDuration() {
    return getClipStartTime(sourcePartManager.getAllClips().size());
  }

  /** Where clip index starts on the timeline, in microseconds. */
  public long getClipStartTime(int index) {
    List<AliyunClip> clips = sourcePartManager.getAllClips();
    long ms = 0;
    for (int i = 0; i < index && i < clips.size(); i++) {
      ms += clips.get(i).getDuration();
    }
    return ms * 1000;
  }

  public long getCurrentPlayPosition() {
    return position;
  }

  public int seek(long time) {
    position = Math.max(0, Math.min(time, getDuration()));
    return 0;
  }

  /**
   * Only the flags change: the position never advances and no onPlayProgress or onEnd call
   * follows, whereas the SDK's editor plays the preview and reports through those callbacks.
   */
  public int play() {
    playing = true;
    paused = false;
    return 0;
  }

  public int pause() {
    playing = false;
    paused = true;
    return 0;
  }

  public int replay() {
    position = 0;
    return play();
  }

  public boolean isPlaying() {
    return playing;
  }

  public boolean isPaused() {
    return paused;
  }

  public int applyFilter(TrackEffectFilter filter) {
    this.filter = filter;
    return 0;
  }

  public int removeFilter() {
    filter = null;
    return 0;
  }

  /** The frame at the play position: blank, as nothing is decoded. */
  public Bitmap getCurrentFrame() {
    return Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
  }

  /** The music track's id. */
  public int applyMusic(TrackAudioStream stream) {
    int id = nextMusicId++;
    musics.put(stream, id);
    weights.put(id, stream.getAudioWeight());
    return id;
  }

  /** Sets the volume (0-100) of a music track or of a clip's own sound, by id. */
  public int applyMusicWeight(int id, int weight) {
    weights.put(id, weight);
    return 0;
  }

  public int removeMusic(TrackAudioStream stream) {
    Integer id = musics.remove(stream);
    if (id == null) {
      return -1;
    }
    weights.remove(id);
    return 0;
  }

  public void saveEffectToLocal() {
    try {
      JSONObject project = new JSONObject().put("width", width).put("height", height);
      project.put("clips", AliyunIImport.toJson(sourcePartManager.getAllClips()));
      if (filter != null) {
        project.put("filter", filter.getSource().getPath());
      }
      JSONArray music = new JSONArray();
      for (Map.Entry<TrackAudioStream, Integer> entry : musics.entrySet()) {
        music.put(
            new JSONObject()
                .put("source", entry.getKey().getSource().getPath())
                .put("weight", weights.get(entry.getValue())));
      }
      project.put("music", music);
      try (FileOutputStream out = new FileOutputStream(projectFile)) {
        out.write(project.toString().getBytes(StandardCharsets.UTF_8));
      }
    } catch (IOException | JSONException e) {
      callBack.onError(-1);
    }
  }

  public AliyunEditorProject getEditorProject() {
    List<AliyunEditorProject.VideoTrackClip> clips = new ArrayList<>();
    for (AliyunClip clip : sourcePartManager.getAllClips()) {
      clips.add(
          new AliyunEditorProject.VideoTrackClip(
              new com.aliyun.svideosdk.common.struct.project.Source(clip.getSource()),
              clip.getDuration() / 1000f,
              clip.getEndTime() / 1000f));
    }
    return new AliyunEditorProject(projectFile, config, clips);
  }

  public void onDestroy() {
    playing = false;
  }

  /** The player's view of the project: its stream length in milliseconds. */
  public static class PlayerController {
    private final long streamDuration;

    PlayerController(long streamDuration) {
      this.streamDuration = streamDuration;
    }

    public long getStreamDuration() {
      return streamDuration;
    }
  }
}
