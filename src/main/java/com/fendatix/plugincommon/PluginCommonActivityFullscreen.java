package com.fendatix.plugincommon;

/**
 * Starts as the dialog-style activity does; the manifest gives it a full-screen theme.
 */
public class PluginCommonActivityFullscreen extends PluginCommonActivityDialogstyle {

}
