/*
 * Holds a shop's listing summary for courses and videos. Two nested count holders, CurriculumBean
 * and VideoBean, each carry upper-shelf, lower-shelf and in-audit ints, alongside top-level int
 * flags and a tips string. The flags show_access_control, not_platform_auth and
 * not_have_essential_information are plain ints whose meaning lives with the code that sets and
 * reads them. This class keeps no rule between them and tips_str. Unset ints read 0 and unset
 * references read null.
 */
package com.sc.hanfumenbusiness.bean;

public class ShopClassInfoBean {

    /**
     * A String here, while buyid and userid in other beans of this package are ints, so comparing
     * them needs a conversion.
     */
    private String userid;
    /**
     * Plain int with no allowed range enforced; it reads 0 when never set.
     */
    private int show_access_control;
    private String tips_str;
    private int not_platform_auth;
    private int not_have_essential_information;
    private CurriculumBean curriculum;
    private VideoBean video;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getTips_str() {
        return tips_str;
    }

    public void setTips_str(String tips_str) {
        this.tips_str = tips_str;
    }

    public int getShow_access_control() {
        return show_access_control;
    }

    public void setShow_access_control(int show_access_control) {
        this.show_access_control = show_access_control;
    }

    public int getNot_platform_auth() {
        return not_platform_auth;
    }

    public void setNot_platform_auth(int not_platform_auth) {
        this.not_platform_auth = not_platform_auth;
    }

    public int getNot_have_essential_information() {
        return not_have_essential_information;
    }

    public void setNot_have_essential_information(int not_have_essential_information) {
        this.not_have_essential_information = not_have_essential_information;
    }

    public CurriculumBean getCurriculum() {
        return curriculum;
    }

    public void setCurriculum(CurriculumBean curriculum) {
        this.curriculum = curriculum;
    }

    public VideoBean getVideo() {
        return video;
    }

    public void setVideo(VideoBean video) {
        this.video = video;
    }

    /**
     * Holds one int id that defaults to 0 and has no other state.
     */
    public static class ShowAccessControlBean {
        private int id;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }
    }

    /**
     * Three separate counts. Nothing keeps them summing to a total, and each defaults to 0.
     */
    public static class CurriculumBean {
        private int tutor_upper_shelf;
        private int tutor_lower_shelf;
        private int tutor_in_audit;

        public int getTutor_upper_shelf() {
            return tutor_upper_shelf;
        }

        public void setTutor_upper_shelf(int tutor_upper_shelf) {
            this.tutor_upper_shelf = tutor_upper_shelf;
        }

        public int getTutor_lower_shelf() {
            return tutor_lower_shelf;
        }

        public void setTutor_lower_shelf(int tutor_lower_shelf) {
            this.tutor_lower_shelf = tutor_lower_shelf;
        }

        public int getTutor_in_audit() {
            return tutor_in_audit;
        }

        public void setTutor_in_audit(int tutor_in_audit) {
            this.tutor_in_audit = tutor_in_audit;
        }
    }

    /**
     * Same shape as CurriculumBean under video-prefixed names. The two are separate types and are
     * not interchangeable.
     */
    public static class VideoBean {
        private int video_upper_shelf;
        private int video_lower_shelf;
        private int video_in_audit;

        public int getVideo_upper_shelf() {
            return video_upper_shelf;
        }

        public void setVideo_upper_shelf(int video_upper_shelf) {
            this.video_upper_shelf = video_upper_shelf;
        }

        public int getVideo_lower_shelf() {
            return video_lower_shelf;
        }

        public void setVideo_lower_shelf(int video_lower_shelf) {
            this.video_lower_shelf = video_lower_shelf;
        }

        public int getVideo_in_audit() {
            return video_in_audit;
        }

        public void setVideo_in_audit(int video_in_audit) {
            this.video_in_audit = video_in_audit;
        }
    }
}
