/*
 * Declares the 3D calls Graphics implements: lights, projection, transforms, buffer flush and
 * drawing of 3D objects.
 */
package jp.calberia.free.tudj;

public interface Graphics3D
{
	public void _checkLight();
	public void addLight(Light light, Transform trans);
	public void flushBuffer();
	public void renderObject3D(DrawableObject3D obj, Transform trans);
	public void setParallelView(int iWidth, int iHeight);
	public void setPerspectiveView(float near, float far, float fovy);
	public void setTransform(Transform t);
}
