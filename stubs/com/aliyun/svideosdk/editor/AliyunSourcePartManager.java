// Stand-in for the Aliyun short-video SDK's source part manager: the editor's clip list. Changes
// reach the player on applySourceChange().
package com.aliyun.svideosdk.editor;

import com.aliyun.svideosdk.common.struct.common.AliyunClip;
import java.util.ArrayList;
import java.util.List;

public class AliyunSourcePartManager {
  private final List<AliyunClip> clips = new ArrayList<>();

  public List<AliyunClip> getAllClips() {
    return new ArrayList<>(clips);
  }

  /** The clip's id (positive). */
  public int addMediaClip(AliyunClip clip) {
    clips.add(clip);
    return clip.getId();
  }

  public int addMediaClip(int index, AliyunClip clip) {
    clips.add(index, clip);
    return clip.getId();
  }

  public void removeMedia(int index) {
    clips.remove(index);
  }

  public void updateMediaClip(int index, AliyunClip clip) {
    clips.set(index, clip);
  }

  public void updateAllClips(List<? extends AliyunClip> newClips) {
    clips.clear();
    clips.addAll(newClips);
  }
}
