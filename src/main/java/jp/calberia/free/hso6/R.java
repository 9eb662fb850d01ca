package jp.calberia.free.hso6;

/***********************************************************************
* ＜Android用＞
* rフォルダーのファイル名とIDを定数化する
* 
* リソースに登録するファイル名と定数名と対応関係をまとめる
* 
* 以下の式で、定数を使用する
* R.フォルダ名.定数名
*（例:R.drawable.icon)
* 
***********************************************************************/
public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int icon=0x7f020000;
    }
    public static final class layout {
        public static final int main=0x7f030000;
    }
    public static final class string {
        public static final int app_name=0x7f040000;
    }
}
