package jp.calberia.free.tudj;

// 画素の列 (GraphicsOGL.glTexSubImage2D の型)
public class DirectBuffer {
}
