// Stand-in for the Aliyun short-video SDK's importer: collects clips and output settings and writes
// them as a project file (JSON) that the editor stand-in opens.
package com.aliyun.svideosdk.importer;

import android.content.Context;
import com.aliyun.svideosdk.common.struct.common.AliyunClip;
import com.aliyun.svideosdk.common.struct.common.AliyunVideoParam;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AliyunIImport {
  private final Context context;
  private final List<AliyunClip> clips = new ArrayList<>();
  private AliyunVideoParam videoParam;

  public AliyunIImport(Context context) {
    this.context = context;
  }

  public int addMediaClip(AliyunClip clip) {
    clips.add(clip);
    return 0;
  }

  public void setVideoParam(AliyunVideoParam videoParam) {
    this.videoParam = videoParam;
  }

  /** The path of the written project file, or null if it could not be written. */
  public String generateProjectConfigure() {
    File dir = new File(context.getFilesDir(), "AliyunEditorProject/" + UUID.randomUUID());
    File file = new File(dir, "project.json");
    try {
      JSONObject project = new JSONObject();
      if (videoParam != null) {
        project.put("width", videoParam.getOutputWidth());
        project.put("height", videoParam.getOutputHeight());
      }
      project.put("clips", toJson(clips));
      if (!dir.mkdirs() && !dir.isDirectory()) {
        return null;
      }
      try (FileOutputStream out = new FileOutputStream(file)) {
        out.write(project.toString().getBytes(StandardCharsets.UTF_8));
      }
      return file.getAbsolutePath();
    } catch (IOException | JSONException e) {
      return null;
    }
  }

  public void release() {
    clips.clear();
  }

  public static JSONArray toJson(List<AliyunClip> clips) throws JSONException {
    JSONArray array = new JSONArray();
    for (AliyunClip clip : clips) {
      array.put(
          new JSONObject()
              .put("source", clip.getSource())
              .put("start", clip.getStartTime())
              .put("end", clip.getEndTime())
              .put("duration", clip.getDuration()));
    }
    return array;
  }
}
