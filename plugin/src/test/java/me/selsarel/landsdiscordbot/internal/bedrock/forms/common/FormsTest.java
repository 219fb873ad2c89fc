package me.selsarel.landsdiscordbot.internal.bedrock.forms.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import me.selsarel.landsdiscordbot.TestCore;
import me.selsarel.landsdiscordbot.core.geometry.position.BlockPosition;
import me.selsarel.landsdiscordbot.data.PlayerData;
import me.selsarel.landsdiscordbot.internal.bedrock.forms.common.modal.ClickButton;
import me.selsarel.landsdiscordbot.internal.bedrock.forms.common.modal.ToggleComponent;
import me.selsarel.landsdiscordbot.internal.bedrock.forms.common.prompt.ConfirmComponent;
import me.selsarel.landsdiscordbot.internal.bedrock.forms.common.prompt.InputComponent;

import org.geysermc.cumulus.CustomForm;
import org.geysermc.cumulus.ModalForm;
import org.geysermc.cumulus.SimpleForm;
import org.junit.jupiter.api.Test;

import standin.StandinFloodgate;
import standin.StandinPlayer;

class FormsTest {
    private static final StandinFloodgate BEDROCK = StandinFloodgate.INSTANCE;

    @Test
    void formsShowTheirTextsAndHandOnTheAnswers() throws Exception {
        StandinPlayer player = TestCore.start().join("Bo");
        File file = new File(TestCore.plugin.getDataFolder(), "Language/en-US_gui-bedrock.yml");
        file.getParentFile().mkdirs();
        String shipped = new String(TestCore.plugin.getResource("Language/en-US_gui-bedrock.yml").readAllBytes());
        // Each replace only inserts text if the shipped file contains "click-response:" or
        // "toggle:" followed by a newline; the spliced entries must keep two-space YAML
        // indentation.
        Files.writeString(file.toPath(), shipped.replace("click-response:\n", "click-response:\n  teleport:\n    title: Teleport\n").replace("toggle:\n", "toggle:\n  pvp:\n    title: PvP in {land}\n    content: '{land} allows PvP'\n"));
        UUID id = player.getUniqueId();
        PlayerData data = new PlayerData(id, "Bo") {
        };

        // The title comes from the spliced teleport entry; {x} in the content is filled from the
        // supplier, giving "At 5".
        new ClickButton(data, "", "teleport", new String[]{"{x}"}, () -> new String[]{"5"}, "At {x}");
        SimpleForm click = (SimpleForm) BEDROCK.getForm(id);
        assertEquals("Teleport", click.getTitle());
        assertEquals("At 5", click.getContent());

        List<Boolean> results = new ArrayList<>();
        // The callback records each answer and returns it, so false keeps the toggle open and true
        // closes it. The first button reads Disable because the current state passed is true.
        ToggleComponent toggle = new ToggleComponent("pvp", data, new String[]{"{land}"}, () -> new String[]{"Home"}, true, r -> results.add(r.getResult()) && r.getResult());
        ModalForm modal = (ModalForm) BEDROCK.getForm(id);
        assertEquals("PvP in Home", modal.getTitle());
        assertEquals("Home allows PvP", modal.getContent());
        assertEquals("§4Disable", modal.getButton1());
        BEDROCK.answer(id, "false");
        assertFalse(toggle.isClosed());
        // After a false answer the toggle is still open, so it is reopened to take the second
        // answer.
        toggle.open(1);
        BEDROCK.answer(id, "true");
        assertEquals(List.of(false, true), results);
        assertTrue(toggle.isClosed());
        // With the current state false the first button offers Enable instead.
        new ToggleComponent("pvp", data, new String[]{"{land}"}, () -> new String[]{"Home"}, false, r -> true);
        assertEquals("§2Enable", ((ModalForm) BEDROCK.getForm(id)).getButton1());

        List<String> inputs = new ArrayList<>();
        new InputComponent(data, inputs::add);
        assertEquals(List.of("Type your text"), ((CustomForm) BEDROCK.getForm(id)).getInputs());
        // A custom form answer is a JSON array of field values; the single input reaches the
        // callback as "Spawn".
        BEDROCK.answer(id, "[\"Spawn\"]");
        new InputComponent(data, inputs::add);
        // A "null" response still calls the callback, with null, which is why two inputs are
        // recorded.
        BEDROCK.answer(id, "null");
        assertEquals(2, inputs.size());
        assertEquals("Spawn", inputs.get(0));
        assertNull(inputs.get(1));

        AtomicInteger runs = new AtomicInteger();
        // Building a confirm component sends nothing; only open(1) shows the form.
        ConfirmComponent confirm = new ConfirmComponent(data, 1, 0, runs::incrementAndGet);
        assertNull(BEDROCK.getForm(id));
        confirm.open(1);
        SimpleForm form = (SimpleForm) BEDROCK.getForm(id);
        assertEquals("Confirm", form.getTitle());
        assertEquals(List.of("§2Confirm", "§4Cancel"), form.getButtons());
        // Button 0 confirms and runs the action once; button 1 cancels without running it and
        // leaves no form and a closed component.
        BEDROCK.answer(id, "0");
        assertEquals(1, runs.get());
        BEDROCK.answer(id, "1");
        assertEquals(1, runs.get());
        assertNull(BEDROCK.getForm(id));
        assertTrue(confirm.isClosed());

        List<Integer> picked = new ArrayList<>();
        Map<Integer, BlockPosition> spots = new HashMap<>(Map.of(1, new BlockPosition(player.getWorld(), 4, 64, 2), 2, new BlockPosition(TestCore.server.addWorld("end"), 0, 50, 0)));
        // A selectable form given the overworld lists only the overworld spot, one button per
        // position. initialize() is called from the instance initializer so the form is sent once
        // the anonymous subclass exists.
        new SelectableForm("locations", data, data, player.getWorld(), spots, null) {
            {
                initialize();
            }

            protected String[] getButtonArgs(BlockPosition position) {
                return null;
            }

            protected void addComponents() {
            }

            // Records each selected id and moves to page 1 before accepting, so the form is sent
            // again.
            protected boolean isSelectable(Integer id, BlockPosition position) {
                picked.add(id);
                goToPage(1);
                return true;
            }

            protected void addToForm() {
            }
        };
        form = (SimpleForm) BEDROCK.getForm(id);
        assertEquals(List.of("world: 4, 64, 2"), form.getButtons());
        BEDROCK.answer(id, "0");
        assertEquals(List.of(1), picked);
        assertEquals(2, spots.size());
        // After the selection the map still has both spots and the resent form shows the same
        // buttons.
        assertEquals(form.getButtons(), ((SimpleForm) BEDROCK.getForm(id)).getButtons());
    }
}
