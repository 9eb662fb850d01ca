/*
 * The GL calls a drawing context offers; they mirror GL10 but take arrays without offsets and
 * pixels as a DirectBuffer.
 */
package jp.calberia.free.tudj;

public interface GraphicsOGL {
	public void glClear(int mask);
	public void glFrustumf(float left, float right, float bottom, float top, float zNear, float zFar);
	public void glLightfv(int light, int pname, float[] params);
	public void glLoadIdentity();
	public void glMatrixMode(int mode);
	public void glOrthof(float left, float right, float bottom, float top, float zNear, float zFar);
	public void glTexSubImage2D(int target, int level, int xoffset, int yoffset, int width, int height, int format, int type, DirectBuffer pixels);
}
