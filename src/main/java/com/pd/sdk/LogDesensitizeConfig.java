/*
 * Mutable settings for log desensitization: how many leading and trailing characters to keep, a
 * mask count and a DesensitizationType. Fields not set fall back to prefix 3, suffix 4, mask count
 * 0 and type DEFAULT. The constructors that take lengths switch the type to STAR.
 */
package com.pd.sdk;

import com.rxhui.android_log_sdk.DesensitizationType;

public class LogDesensitizeConfig {
  public int prefixLength = 3;
  public int suffixLength = 4;
  public int maskCount;
  public DesensitizationType type = DesensitizationType.DEFAULT;

  public int getSuffixLength() {
    return suffixLength;
  }

  public int getMaskCount() {
    return maskCount;
  }

  public int getPrefixLength() {
    return prefixLength;
  }

  public DesensitizationType getType() {
    return type;
  }

  public void setMaskCount(int maskCount) {
    this.maskCount = maskCount;
  }

  public void setSuffixLength(int suffixLength) {
    this.suffixLength = suffixLength;
  }

  public void setPrefixLength(int prefixLength) {
    this.prefixLength = prefixLength;
  }

  public void setType(DesensitizationType type) {
    this.type = type;
  }

  public LogDesensitizeConfig() {
    type = DesensitizationType.DEFAULT;
  }

  public LogDesensitizeConfig(DesensitizationType type) {
    this.type = type;
  }

  /**
   * Sets only prefix and suffix. For example, (2, 2) gives STAR with prefix 2, suffix 2 and
   * maskCount left at 0.
   */
  public LogDesensitizeConfig(int prefixLength, int suffixLength) {
    this.type = DesensitizationType.STAR;
    this.prefixLength = prefixLength;
    this.suffixLength = suffixLength;
  }

  public LogDesensitizeConfig(int prefixLength, int suffixLength, int maskCount) {
    this.type = DesensitizationType.STAR;
    this.prefixLength = prefixLength;
    this.suffixLength = suffixLength;
    this.maskCount = maskCount;
  }
}
