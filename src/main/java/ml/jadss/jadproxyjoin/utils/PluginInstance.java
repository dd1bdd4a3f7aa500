/*
 * Platform contract the core calls for console output, channel sends, config loading and
 * registration, with getMode telling which side it is.
 */
package ml.jadss.jadproxyjoin.utils;

public interface PluginInstance {

    InstanceType getMode();
    String getVersion();

    void sendConsoleMessage(String text);
    void sendData(byte[] data);
    void sendDataToServer(String server, byte[] data);

    Configuration loadConfiguration();

    void register();

}
