package jp.calberia.free.tudj;

// 光源 (Graphics.addLight が持つだけ)
public class Light {
}
