/*
 * Lets code call class_500's method_2534 by casting the screen to this interface.
 */
package net.prilelor.servergrid.mixin.client;

import net.minecraft.class_500;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(class_500.class)
public interface MultiplayerScreenAccessor {

    @Invoker("method_2534")
    void invokeRefresh();
}
