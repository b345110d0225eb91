/*
 * Plain holder of hardware description fields; every field, including cpu_core, is text.
 */
package venus;

public class DevHardware {
    public String cpu;
    public String gpu;
    public String low;
    public String mem;
    public String hd;
    public String cpu_core;
    public String db;
}
