/*
 * Maps small numeric label ids to drawable resource ids for scene label icons. A static block
 * fills a fixed table once, when the class loads. getResourceId looks an id up in that table and
 * falls back to the default label when the id is null or unknown. LabelImage is the immutable pair
 * stored in each table entry.
 */
package la.iok.hzsvn.lewin.smarthome.scene.model;

import java.util.Arrays;
import java.util.List;

import la.iok.hzsvn.lewin.smarthome.R;

public class LabelResourceStorage {

    /**
     * Assigned only in the static block below. getLabelImages returns the list itself, so callers
     * see the live table.
     */
    private static List<LabelImage> labelImages;

    public static List<LabelImage> getLabelImages() {
        return labelImages;
    }

    static {
        // Arrays.asList returns a fixed-size list, so add or remove on it throws, although set
        // still works. The entries are kept in storage-id order from 1 to 46. Entry 2, the
        // favorite icon, is the one defaultLabelStorageId points to.
        labelImages = Arrays.asList(new LabelImage(1, R.drawable.ic_clear_black_24dp),
                new LabelImage(2, R.drawable.ic_favorite_black_24dp),
                new LabelImage(3, R.drawable.ic_3d_rotation_black_24dp),
                new LabelImage(4, R.drawable.ic_ac_unit_black_24dp),
                new LabelImage(5, R.drawable.ic_access_alarm_black_24dp),
                new LabelImage(6, R.drawable.ic_accessibility_black_24dp),
                new LabelImage(7, R.drawable.ic_account_balance_black_24dp),
                new LabelImage(8, R.drawable.ic_account_box_black_24dp),
                new LabelImage(9, R.drawable.ic_add_alarm_black_24dp),
                new LabelImage(10, R.drawable.ic_add_box_black_24dp),
                new LabelImage(11, R.drawable.ic_add_location_black_24dp),
                new LabelImage(12, R.drawable.ic_airline_seat_legroom_normal_black_24dp),
                new LabelImage(13, R.drawable.ic_album_black_24dp),
                new LabelImage(14, R.drawable.ic_all_inclusive_black_24dp),
                new LabelImage(15, R.drawable.ic_all_out_black_24dp),
                new LabelImage(16, R.drawable.ic_arrow_back_black_24dp),
                new LabelImage(17, R.drawable.ic_art_track_black_24dp),
                new LabelImage(18, R.drawable.ic_aspect_ratio_black_24dp),
                new LabelImage(19, R.drawable.ic_assistant_photo_black_24dp),
                new LabelImage(20, R.drawable.ic_attach_money_black_24dp),
                new LabelImage(21, R.drawable.ic_attachment_black_24dp),
                new LabelImage(22, R.drawable.ic_audiotrack_black_24dp),
                new LabelImage(23, R.drawable.ic_autorenew_black_24dp),
                new LabelImage(24, R.drawable.ic_backspace_black_24dp),
                new LabelImage(25, R.drawable.ic_backup_black_24dp),
                new LabelImage(26, R.drawable.ic_beenhere_black_24dp),
                new LabelImage(27, R.drawable.ic_brightness_1_black_24dp),
                new LabelImage(28, R.drawable.ic_brightness_4_black_24dp),
                new LabelImage(29, R.drawable.ic_broken_image_black_24dp),
                new LabelImage(30, R.drawable.ic_business_black_24dp),
                new LabelImage(31, R.drawable.ic_call_to_action_black_24dp),
                new LabelImage(32, R.drawable.ic_camera_black_24dp),
                new LabelImage(33, R.drawable.ic_card_giftcard_black_24dp),
                new LabelImage(34, R.drawable.ic_child_care_black_24dp),
                new LabelImage(35, R.drawable.ic_crop_rotate_black_24dp),
                new LabelImage(36, R.drawable.ic_donut_large_black_24dp),
                new LabelImage(37, R.drawable.ic_extension_black_24dp),
                new LabelImage(38, R.drawable.ic_face_black_24dp),
                new LabelImage(39, R.drawable.ic_filter_vintage_black_24dp),
                new LabelImage(40, R.drawable.ic_free_breakfast_black_24dp),
                new LabelImage(41, R.drawable.ic_home_black_24dp),
                new LabelImage(42, R.drawable.ic_hot_tub_black_24dp),
                new LabelImage(43, R.drawable.ic_hotel_black_24dp),
                new LabelImage(44, R.drawable.ic_spa_black_24dp),
                new LabelImage(45, R.drawable.ic_star_black_24dp),
                new LabelImage(46, R.drawable.ic_more_white_24dp)
        );
    }

    /**
     * Scans the list linearly for the first matching storage id. On null or no match, it calls
     * itself with the default id. For example, getResourceId(99) finds nothing, then
     * getResourceId(2) returns the favorite drawable. This only ends because id 2 is in the table.
     * If the default id were removed, the recursion would never stop.
     */
    public static int getResourceId(Integer storageId) {
        if (storageId != null) {
            for (LabelImage labelImage : labelImages) {
                if (labelImage.getStorageId() == storageId.intValue()) {
                    return labelImage.getResourceId();
                }
            }
        }
        return getResourceId(defaultLabelStorageId());
    }

    /**
     * This id must always exist in labelImages, because getResourceId relies on it to end its
     * fallback.
     */
    public static int defaultLabelStorageId() {
        return 2;
    }

    /**
     * Pairs a stable storage id with a drawable id. Its constructor is package-private, so only
     * code in this package can create entries.
     */
    public static class LabelImage {

        /**
         * The key that callers store and pass to getResourceId. It must be unique, because lookup
         * returns the first match.
         */
        private int storageId;

        /**
         * An Android drawable id from R.drawable, taken from the generated resource class.
         */
        private int resourceId;

        LabelImage(int storageId, int resourceId) {
            this.storageId = storageId;
            this.resourceId = resourceId;
        }

        public int getStorageId() {
            return storageId;
        }

        public int getResourceId() {
            return resourceId;
        }
    }
}
