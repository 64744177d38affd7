/*
 * Keeps settings and running play_ counters in private fields behind plain getters and setters,
 * along with a list of game_data entries. Each entry carries two image names, two paths and a list
 * of Area regions. Area stores a rectangle as percentages and scales it to any base length on
 * request. No setter validates or copies its argument, so lists passed in or returned stay shared
 * with the caller.
 */
package cn.evmerix.inman.bean;

import java.util.List;

public class StdGameData {
    private boolean is_play = false;
    private boolean is_pass = false;
    private int version = 0;
    /**
     * The starting allowances are life_nums 3, prop_zoom_nums 1 and prop_time_nums 3; the setters
     * accept any int, negatives included.
     */
    private int life_nums = 3;
    private int prop_zoom_nums = 1;
    private int prop_time_nums = 3;
    private int prop_time_addtimes = 50*1000;
    /**
     * error_click_time and error_click_time_increase both start at 500. No method here adds the
     * increase, so any growth is left to the caller.
     */
    private int error_click_time = 500;
    private int error_click_time_increase = 500;
    private int right_click_time = 0;
    private String rules_image;
    /**
     * play_level and play_life start at 1 and the other play_ counters at 0. Nothing here ties
     * play_life to life_nums or play_level to the size of game_datas.
     */
    private int play_level = 1;
    private int play_life = 1;
    private int play_time = 0;
    private int play_prop_time = 0;
    private int play_prop_zoom = 0;
    private int play_error = 0;

    /**
     * Both lists stay null until their setters run, so the getters return null on a fresh
     * instance.
     */
    private List<String> rules;
    private List<StdGameData.game_data> game_datas;

    /**
     * A non-static inner class, so each Area keeps a reference to a StdGameData and is created as
     * outer.new Area(). No check keeps the end coordinates above the origin ones.
     */
    public class Area {
        private boolean is_select = false;
        private int originX;
        private int originY;
        private int endX;
        private int endY;

        public boolean isIs_select() {
            return is_select;
        }

        public void setIs_select(boolean is_select) {
            this.is_select = is_select;
        }

        public int getOriginX() {
            return originX;
        }

        public void setOriginX(int originX) {
            this.originX = originX;
        }

        public int getOriginY() {
            return originY;
        }

        public void setOriginY(int originY) {
            this.originY = originY;
        }

        public int getEndX() {
            return endX;
        }

        public void setEndX(int endX) {
            this.endX = endX;
        }

        public int getEndY() {
            return endY;
        }

        public void setEndY(int endY) {
            this.endY = endY;
        }

        // 坐标为百分比，按给定尺寸换算
        public int getAreaWidth(int base)
        {
            // The span is converted to float before dividing: originX 20, endX 45 and base 1080
            // give 25/100*1080 = 270. The int cast truncates toward zero, and a reversed rectangle
            // gives a negative width.
            return (int)(((float) getEndX() - getOriginX()) / 100.0f * base);
        }

        public int getAreaHeight(int base)
        {
            // Same steps on the Y axis: originY 10, endY 35 and base 1920 give 0.25*1920 = 480.
            return (int)(((float) getEndY() - getOriginY()) / 100.0f * base);
        }

        public int getAreaCenterX(int base)
        {
            // The halving is integer division done before any float step, so an odd span loses its
            // half. For example, originX 20 and endX 45 give 25/2 = 12, plus 20 is 32, and
            // 0.32*1080 = 345.6 truncates to 345.
            return (int)(((getEndX() - getOriginX())/2 + getOriginX()) / 100.0f * base);
        }

        public int getAreaCenterY(int base)
        {
            // Same integer halving: originY 10 and endY 35 give 12 + 10 = 22, and 0.22*1920 =
            // 422.4 truncates to 422.
            return (int)(((getEndY() - getOriginY())/2 + getOriginY()) / 100.0f * base);
        }
    }

    /**
     * Also a non-static inner class of StdGameData. default_time and total_time both start at
     * 30*1000 = 30000 and are separate fields. selectNums starts at 0, and nothing here ties it to
     * the size of areas or to any Area's is_select flag.
     */
    public class game_data{
        private int default_time = 30*1000;
        private int total_time = 30*1000;
        private int selectNums = 0;
        private String image_test;
        private String image_origin;

        /**
         * The _path fields are separate from image_test and image_origin, so setting one leaves
         * its partner unchanged.
         */
        private String image_test_path;
        private String image_origin_path;

        private List<Area> areas;

        public int getTotal_time() {
            return total_time;
        }

        public void setTotal_time(int total_time) {
            this.total_time = total_time;
        }

        public int getSelectNums() {
            return selectNums;
        }

        public void setSelectNums(int selectNums) {
            this.selectNums = selectNums;
        }

        public String getImage_origin_path() {
            return image_origin_path;
        }

        public void setImage_origin_path(String image_origin_path) {
            this.image_origin_path = image_origin_path;
        }

        public String getImage_test_path() {
            return image_test_path;
        }

        public void setImage_test_path(String image_test_path) {
            this.image_test_path = image_test_path;
        }

        public int getDefault_time() {
            return default_time;
        }

        public void setDefault_time(int default_time) {
            this.default_time = default_time;
        }

        public String getImage_origin() {
            return image_origin;
        }

        public void setImage_origin(String image_origin) {
            this.image_origin = image_origin;
        }

        public String getImage_test() {
            return image_test;
        }

        public void setImage_test(String image_test) {
            this.image_test = image_test;
        }

        /**
         * areas is null until setAreas runs. After that, this returns the caller's list itself, so
         * edits made on either side show on the other.
         */
        public List<Area> getAreas() {
            return areas;
        }

        public void setAreas(List<Area> areas) {
            this.areas = areas;
        }
    }

    public boolean isIs_play() {
        return is_play;
    }

    public void setIs_play(boolean is_play) {
        this.is_play = is_play;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getRight_click_time() {
        return right_click_time;
    }

    public void setRight_click_time(int right_click_time) {
        this.right_click_time = right_click_time;
    }

    public String getRules_image() {
        return rules_image;
    }

    public void setRules_image(String rules_image) {
        this.rules_image = rules_image;
    }

    public int getPlay_error() {
        return play_error;
    }

    public void setPlay_error(int play_error) {
        this.play_error = play_error;
    }

    public int getPlay_level() {
        return play_level;
    }

    public void setPlay_level(int play_level) {
        this.play_level = play_level;
    }

    public int getPlay_life() {
        return play_life;
    }

    public void setPlay_life(int play_life) {
        this.play_life = play_life;
    }

    public int getPlay_time() {
        return play_time;
    }

    public void setPlay_time(int play_time) {
        this.play_time = play_time;
    }

    public int getPlay_prop_time() {
        return play_prop_time;
    }

    public void setPlay_prop_time(int play_prop_time) {
        this.play_prop_time = play_prop_time;
    }

    public int getPlay_prop_zoom() {
        return play_prop_zoom;
    }

    public void setPlay_prop_zoom(int play_prop_zoom) {
        this.play_prop_zoom = play_prop_zoom;
    }

    public boolean isIs_pass() {
        return is_pass;
    }

    public void setIs_pass(boolean is_pass) {
        this.is_pass = is_pass;
    }

    public int getLife_nums() {
        return life_nums;
    }

    public void setLife_nums(int life_nums) {
        this.life_nums = life_nums;
    }

    public int getProp_zoom_nums() {
        return prop_zoom_nums;
    }

    public void setProp_zoom_nums(int prop_zoom_nums) {
        this.prop_zoom_nums = prop_zoom_nums;
    }

    public int getProp_time_nums() {
        return prop_time_nums;
    }

    public void setProp_time_nums(int prop_time_nums) {
        this.prop_time_nums = prop_time_nums;
    }

    public int getProp_time_addtimes() {
        return prop_time_addtimes;
    }

    public void setProp_time_addtimes(int prop_time_addtimes) {
        this.prop_time_addtimes = prop_time_addtimes;
    }

    public int getError_click_time() {
        return error_click_time;
    }

    public void setError_click_time(int error_click_time) {
        this.error_click_time = error_click_time;
    }

    public int getError_click_time_increase() {
        return error_click_time_increase;
    }

    public void setError_click_time_increase(int error_click_time_increase) {
        this.error_click_time_increase = error_click_time_increase;
    }

    public List<String> getRules() {
        return rules;
    }

    public void setRules(List<String> rules) {
        this.rules = rules;
    }

    /**
     * Same sharing as with areas: the list given to setGame_datas is the very one returned here.
     */
    public List<game_data> getGame_datas() {
        return game_datas;
    }

    public void setGame_datas(List<game_data> game_datas) {
        this.game_datas = game_datas;
    }
}
