/*
 * Stand-in for SkinCardViewInflater of the skin-support library (not served by any
 * registry here); written from this app's calls. The skin engine is not rebuilt, so it creates no
 * views: SkinCompatManager takes it and the views stay plain AppCompat ones.
 */
package skin.support.app;

/**
 * CardView换肤创建器（替身，不创建控件）
 */
public class SkinCardViewInflater {
}
