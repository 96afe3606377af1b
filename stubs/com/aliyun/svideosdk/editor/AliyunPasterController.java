// Stand-in for the Aliyun short-video SDK's AliyunPasterController: an animated (gif) sticker. While
// it is edited its placement lives in its paster view; editCompleted() takes it from there.
package com.aliyun.svideosdk.editor;

import android.view.TextureView;
import com.aliyun.svideosdk.common.struct.effect.EffectBase;
import com.aliyun.svideosdk.common.struct.effect.EffectPaster;
import com.aliyun.svideosdk.common.struct.project.Source;
import com.aliyun.svideosdk.editor.pplayer.AnimPlayerView;

public class AliyunPasterController implements AliyunIPasterController {
  private final AliyunPasterManager manager;
  private final EffectPaster effect;
  private AliyunPasterBaseView pasterView;
  private int pasterWidth;
  private int pasterHeight;
  private float pasterRotation;
  private boolean pasterMirrored;

  AliyunPasterController(AliyunPasterManager manager, Source source) {
    this.manager = manager;
    this.effect = new EffectPaster(source);
  }

  public EffectBase getEffect() {
    return effect;
  }

  public AliyunPasterBaseView getPasterView() {
    return pasterView;
  }

  public void setPasterView(AliyunPasterBaseView pasterView) {
    this.pasterView = pasterView;
  }

  public int getPasterWidth() {
    return pasterWidth;
  }

  public int getPasterHeight() {
    return pasterHeight;
  }

  public float getPasterRotation() {
    return pasterRotation;
  }

  public boolean isPasterMirrored() {
    return pasterMirrored;
  }

  public AnimPlayerView createPasterPlayer(TextureView textureView) {
    return new AnimPlayerView(textureView);
  }

  public boolean isRevert() {
    return false;
  }

  public boolean isOnlyApplyUI() {
    return false;
  }

  public void removePaster() {
    manager.remove(this);
  }

  public void editStart() {}

  public void editCompleted() {
    if (pasterView == null) {
      return;
    }
    pasterWidth = pasterView.getPasterWidth();
    pasterHeight = pasterView.getPasterHeight();
    pasterRotation = pasterView.getPasterRotation();
    pasterMirrored = pasterView.isPasterMirrored();
    effect.x = pasterView.getPasterCenterX();
    effect.y = pasterView.getPasterCenterY();
    effect.displayWidth = pasterWidth;
    effect.displayHeight = pasterHeight;
  }
}
