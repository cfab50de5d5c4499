package com.dorravik;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs 6, 7, 8 and 14 in Bob's chat: a prompt, a reference image, chat commands, the status line. */
class ChatTest {
    @TempDir
    Path dir;

    @Test
    void promptOpensThePreviewAndAsksTheBrain() throws Exception {
        // No key is saved here, so the request shows key=no.
        try (Proc brain = Proc.brain(); Proc game = Proc.game(dir, brain.url())) {
            game.send("key B");
            game.expect("[screen] BobScreen", "press Library");
            // Enter with nothing typed sends nothing and stays in Bob's chat.
            assertEquals("[screen] BobScreen", game.expect("[screen]", "key ENTER", "look"));
            game.expect("[screen] PreviewScreen", "type a stone house", "key ENTER");
            brain.await(l -> l.contains("message=\"a stone house\" key=no uuid="), 0);
            game.lookFor("97 blocks");
            game.expect("[screen] none", "press Accept");
            game.send("key B");
            game.expect("[screen] BobScreen", "press Library");
            // The accepted prompt now appears in the library.
            game.lookFor("[text] a stone house");
            // A library entry sends its own prompt along with the last build's prompt and name as
            // "previous".
            game.expect("[screen] PreviewScreen", "press House");
            brain.await(l -> l.contains("message=\"a house\"")
                    && l.contains("previous={\"prompt\":\"a stone house\",\"name\":\"A stone house\"}"), 0);
        }
    }

    @Test
    void referenceImageGoesWithTheNextMessage() throws Exception {
        // pick.jpg is a symbolic link whose target changes between steps, so one picked path gives
        // three cases.
        Path pick = dir.resolve("pick.jpg"), big = dir.resolve("big.jpg"), small = dir.resolve("small.jpg");
        // A file this large must be refused as too big.
        Files.write(big, new byte[4_500_001]);
        Files.write(small, new byte[1234]);
        Files.createSymbolicLink(pick, big);
        // Puts stubs/bin first on PATH, sets DISPLAY and passes PICK_FILE; the picked name then
        // shows up in the chat.
        Map<String, String> desktop = Map.of("PATH", Path.of("stubs/bin").toAbsolutePath() + ":" + System.getenv("PATH"),
                "DISPLAY", ":0", "PICK_FILE", pick.toString());
        try (Proc brain = Proc.brain(); Proc game = Proc.game(dir, brain.url(), desktop)) {
            game.send("key B");
            game.expect("[screen] BobScreen", "press Library");
            game.send("press IMG");
            game.lookFor("pick.jpg");
            game.send("key ENTER");
            game.lookFor("That image is too big");
            Files.delete(pick);
            // A link to a folder cannot be read as an image.
            Files.createSymbolicLink(pick, dir);
            game.send("key ENTER");
            game.lookFor("Couldn't read that image.");
            Files.delete(pick);
            Files.createSymbolicLink(pick, small);
            // Enter with no text sends a set prompt together with the image.
            game.expect("[screen] PreviewScreen", "key ENTER");
            // The brain receives the image as JPEG at its real size of 1234 bytes.
            brain.await(l -> l.contains("message=\"build what is in the attached image\"")
                    && l.contains("image=image/jpeg, 1234 bytes"), 0);
        }
    }

    @Test
    void chatCommandsAreAnsweredInTheChat() throws Exception {
        Proc.saveKey(dir);
        try (Proc brain = Proc.brain(); Proc game = Proc.game(dir, brain.url())) {
            game.expect("[screen] BobScreen", "key B");
            game.lookFor("[text] Connected");
            game.send("type disconnect", "key ENTER");
            game.lookFor("Disconnected — key removed.");
            game.lookFor("[text] Not connected");
            // disconnect deletes the saved key file.
            assertFalse(Files.exists(dir.resolve("config/bob-key.txt")));
            game.send("type connect bob-ab12-cd34-ef56", "key ENTER");
            game.lookFor("Hmm, I don't recognize that key.");
            // The connect request did carry a key.
            brain.await(l -> l.contains("/api/connect key=yes"), 0);
            game.send("type build free", "key ENTER");
            game.lookFor("Back to free-build (creative) mode");
            // These commands are answered inside Bob's chat, with no preview opened.
            assertEquals("[screen] BobScreen", game.expect("[screen]", "look"));
        }
    }

    @Test
    void buildReplyUpdatesTheCredits() throws Exception {
        Proc.saveKey(dir);
        // The single pair repeats for every request: a build with no blocks, plus a credit count
        // of 0.
        try (OwnBrain own = new OwnBrain(200, "{\"reply\":\"ok\",\"name\":\"Hut\",\"blocks\":[],\"ai\":{\"credits\":0}}");
             Proc game = Proc.game(dir, own.url())) {
            game.expect("[screen] BobScreen", "key B");
            game.expect("[screen] PreviewScreen", "type a hut", "key ENTER");
            // An empty block list counts as a failed build.
            game.lookFor("Bob couldn't build that");
            game.expect("[screen] BobScreen", "press Cancel");
            // The credit count inside the build reply updates the status line.
            game.lookFor("[text] 0 AI credits — library still free");
            // The saved key travels in the JSON body of the build request.
            assertEquals("BOB-AB12-CD34-EF56", own.requests.get(0).get("key").getAsString());
        }
    }
}
