package com.velravan.zxing;

/**  
 * Description: R类.
 *
 */
public final class R {

    public static final class layout{
        public static final int capture = 0x7f090076;
        public static final int zxing_capture_view = 0x7f090112 ;

        private layout(){}
    }
    
    public static final class raw{
        public static final int baidu_beep = 0x7f0b0000; 
        public static final int beep = 0x7f0b0001;
        public static final int weixin_beep = 0x7f0b0003 ;

        private raw(){}
    }
    
    public static final class drawable{
        public static final int close_light = 0x7f0601b6;
        public static final int btn_green_enabled = 0x7f06018f ;
        public static final int button_background = 0x7f060197 ;
        public static final int icon_back = 0x7f060306 ;
        public static final int open_light = 0x7f06042d ;
        public static final int zx_code_line = 0x7f060541 ;

        private drawable(){}
    }
    public static final class dimen{
        public static final int activity_horizontal_margin = 0x7f050000;
        public static final int activity_vertical_margin = 0x7f050001;

        private dimen(){}
    }
        
    public static final class string{
        public static final int zxing_alter_btn = 0x7f0c03a2 ;
        public static final int zxing_alter_msg = 0x7f0c03a3 ;
        public static final int zxing_alter_title = 0x7f0c03a4 ;
        public static final int zxing_button_pick_pic = 0x7f0c03a5 ;
        public static final int zxing_pickpic_tip1 = 0x7f0c03a6 ;
        public static final int zxing_pickpic_tip2 = 0x7f0c03a7 ;
        public static final int zxing_tv_info = 0x7f0c03a8 ;

        private string(){}
    }
    
    public static final class color{
        public static final int contents_text = 0x7f0400ad;
        public static final int gray = 0x7f0400bf;
        public static final int possible_result_points = 0x7f0400eb;
        public static final int result_minor_text = 0x7f0400f3;
        public static final int result_points = 0x7f0400f4;
        public static final int result_text = 0x7f0400f5;
        public static final int status_text = 0x7f0400fe;
        public static final int transparent = 0x7f040114;
        public static final int viewfinder_laser = 0x7f040123;
        public static final int white = 0x7f040126;
        public static final int green = 0x7f0400c3 ;
        public static final int lightgreen = 0x7f0400d0;
        public static final int viewfinder_mask = 0x7f040124 ;
        public static final int result_view = 0x7f0400f6 ;
        public static final int encode_view = 0x7f0400b0;

        private color(){}
    }
    
    public static final class id{
        public static final int decode = 0x7f07008d ;
        public static final int decode_failed = 0x7f07008e ;
        public static final int decode_succeeded = 0x7f07008f ;
        public static final int quit = 0x7f070347 ;
        public static final int restart_preview = 0x7f070356 ;
        public static final int return_scan_result = 0x7f070357 ;
        public static final int launch_product_query = 0x7f07016c ;
        public static final int preview_view = 0x7f070331 ;
        public static final int viewfinder_view = 0x7f07053b ;
        public static final int tv_info = 0x7f070443 ;
        public static final int btn_back = 0x7f070041 ;
        public static final int btnFlash = 0x7f07003c ;
        public static final int zxingView = 0x7f070545 ;
        public static final int button_pick_pic = 0x7f07005f ;

        private id(){}
    }
    
    public static final class style{
        public static final int zxingStyle = 0x7f0d0054 ;
        public static final int zxingStyle_Back = 0x7f0d0055 ;
        public static final int zxingStyle_Button = 0x7f0d0056 ;
        public static final int zxingStyle_Title = 0x7f0d0057 ;
        public static final int zxingStyle_Title_Font = 0x7f0d0058 ;

        private style(){}
    }
    
    private R(){}
}
