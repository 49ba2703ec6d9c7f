/*
 * Modal yes/no prompt that reports the user's choice to a caller-supplied callback. The title bar
 * and word-wrapped message are drawn before the inherited content, and dismissing the screen
 * counts as a no.
 */
package nl.caltevel.companions.client;

import java.util.function.Consumer;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public final class CompanionConfirmScreen extends CompanionScreen {
    private final Consumer<Boolean> result;
    private final Component message;

    public CompanionConfirmScreen(Consumer<Boolean> result, Component title, Component message) {
        super(title, 420, 220);
        this.result = result;
        this.message = message;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // The buttons only report through the callback. Closing or replacing the screen is left to
        // the caller.
        m_142416_(UiButton.of(Component.m_237113_("Confirm"), b -> result.accept(true)).bounds(30, 175, 170, 25).build());
        m_142416_(UiButton.of(Component.m_237113_("Cancel"), b -> result.accept(false)).bounds(220, 175, 170, 25).build());
    }

    @Override protected void renderContent(GuiGraphics g, int mx, int my, float partial) {
        g.m_280509_(0, 0, f_96543_, f_96544_, 0xFA23182B);
        g.m_280509_(0, 0, f_96543_, 30, 0xFF58396E);
        g.m_280653_(f_96547_, f_96539_, f_96543_ / 2, 11, 0xFFD0B0E6);
        int y = 56;
        // The message wraps at 350 px and each line steps down 13 px from y 56. Five lines
        // therefore end near y 108, above the buttons at 175.
        for (FormattedCharSequence line : f_96547_.m_92923_(message, 350)) {
            g.m_280649_(f_96547_, line, 35, y, 0xFFD8CEDF, false);
            y += 13;
        }
        super.renderContent(g, mx, my, partial);
    }

    /**
     * Dismissing the screen also reports false, so it is handled the same as Cancel.
     */
    @Override public void m_7379_() { result.accept(false); }
}
