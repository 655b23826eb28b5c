package text.emoji;

import android.content.Context;

import androidx.emoji2.text.p_2;

public final class EmojiCompatHolder {

    // Instância única compartilhada por qualquer parte do app
    public static final EmojiCompatHolder instance = new EmojiCompatHolder();
    public p_2 emojiCompat;

    public EmojiCompatHolder() {
        this.emojiCompat = null;
    }

    /**
     * Every caller gets the same object. The first call creates it, and contexts passed on later
     * calls are ignored. Only the application context is kept, when one exists.
     */
    public static p_2 getEmojiCompat(final Context context) {
        synchronized (instance) { // Garante que o código seja seguro para rodar em múltiplas threads
            if (instance.emojiCompat == null) {
                // Usa o contexto da aplicação quando disponível
                Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;

                // Cria a instância compartilhada na primeira chamada
                instance.emojiCompat = new p_2(appContext, 0);
            }
            return instance.emojiCompat;
        }
    }
}
