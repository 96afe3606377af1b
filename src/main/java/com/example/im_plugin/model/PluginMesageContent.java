/*
 * Empty abstract base extended by the private, video and voice message classes.
 */
package com.example.im_plugin.model;

public abstract class PluginMesageContent{
}
