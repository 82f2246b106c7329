// Stand-in for the M3G (JSR-184) renderer: it keeps the scene graph and its data, and draws nothing.
package javax.microedition.m3g;

public class Light extends Node
{
    float intensity = 1.0F;

    public Light()
    {
    }

    public void setIntensity(float intensity)
    {
        this.intensity = intensity;
    }
}
