// Stand-in for Forge's net.minecraftforge.client.event.ScreenEvent (host API, not the real Forge): game-bus events about client screens; Opening lets listeners replace or cancel a screen about to be shown.
package net.minecraftforge.client.event;

import net.minecraft.client.gui.screens.Screen;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

public abstract class ScreenEvent extends Event {
    /** Posted before a screen is shown; setNewScreen swaps it, cancelling keeps the current screen. */
    @Cancelable
    public static class Opening extends ScreenEvent {
        private Screen newScreen;

        public Opening(Screen screen) {
            this.newScreen = screen;
        }

        public Screen getNewScreen() { return newScreen; }

        public void setNewScreen(Screen value) { newScreen = value; }
    }

    /** Posted when the shown screen is closed or replaced. */
    public static class Closing extends ScreenEvent {
    }
}
