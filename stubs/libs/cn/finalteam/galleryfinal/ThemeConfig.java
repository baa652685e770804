// Stand-in for GalleryFinal 1.4.8's ThemeConfig (cn.finalteam.galleryfinal), which is not on Maven Central.
package cn.finalteam.galleryfinal;

/**
 * Stores the builder's colors and camera icon but gives none of them back, unlike GalleryFinal's
 * ThemeConfig, whose getters the gallery screens read to style themselves.
 */
public class ThemeConfig {

    private final int titleBarBgColor;
    private final int checkSelectedColor;
    private final int cropControlColor;
    private final int fabNornalColor;
    private final int fabPressedColor;
    private final int iconCamera;

    private ThemeConfig(Builder builder) {
        titleBarBgColor = builder.titleBarBgColor;
        checkSelectedColor = builder.checkSelectedColor;
        cropControlColor = builder.cropControlColor;
        fabNornalColor = builder.fabNornalColor;
        fabPressedColor = builder.fabPressedColor;
        iconCamera = builder.iconCamera;
    }

    public static class Builder {
        private int titleBarBgColor;
        private int checkSelectedColor;
        private int cropControlColor;
        private int fabNornalColor;
        private int fabPressedColor;
        private int iconCamera;

        public Builder setTitleBarBgColor(int titleBarBgColor) {
            this.titleBarBgColor = titleBarBgColor;
            return this;
        }

        public Builder setCheckSelectedColor(int checkSelectedColor) {
            this.checkSelectedColor = checkSelectedColor;
            return this;
        }

        public Builder setCropControlColor(int cropControlColor) {
            this.cropControlColor = cropControlColor;
            return this;
        }

        public Builder setFabNornalColor(int fabNornalColor) {
            this.fabNornalColor = fabNornalColor;
            return this;
        }

        public Builder setFabPressedColor(int fabPressedColor) {
            this.fabPressedColor = fabPressedColor;
            return this;
        }

        public Builder setIconCamera(int iconCamera) {
            this.iconCamera = iconCamera;
            return this;
        }

        public ThemeConfig build() {
            return new ThemeConfig(this);
        }
    }
}
