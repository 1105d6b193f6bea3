package com.mojang.blaze3d.pipeline;

/**
 * Stand-in for Minecraft's RenderPipeline: the stand-in draws on Java2D, so a pipeline is only a name.
 */
public record RenderPipeline(String name) {
}
