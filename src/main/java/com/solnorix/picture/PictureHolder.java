package com.solnorix.picture;

/**
 * 图像处理接口
 */
public interface PictureHolder {
}
