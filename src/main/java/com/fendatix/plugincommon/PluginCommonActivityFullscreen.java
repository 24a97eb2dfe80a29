package com.fendatix.plugincommon;

/**
 * Starts as the dialog-style activity does; the manifest gives each activity that extends it its theme.
 */
public class PluginCommonActivityFullscreen extends PluginCommonActivityDialogstyle {

}
