/*
 * Builds a companion mesh for each breed and poses it on every frame from the entity's state.
 * layer() turns a Breed and an optional DNA CompoundTag into a LayerDefinition. Breed defaults
 * fill every size and feature, and DNA values replace them. The constructor looks parts up by the
 * same string ids layer() gives them, so any rename must be made in both places. m_6973_ first
 * runs m_233569_ on every part, then applies pose changes in a fixed order where later steps
 * overwrite or add to earlier ones: life stage, head look, gait, emotion, then the m_21827_,
 * m_20069_ or idle branch.
 */
package nl.caltevel.companions.client;

import net.minecraft.client.model.HierarchicalModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.Mth;

import nl.caltevel.companions.Breed;
import nl.caltevel.companions.CompanionEntity;
import nl.caltevel.companions.Phenotypes;

public final class CompanionModel extends HierarchicalModel<CompanionEntity> {
    /**
     * head, tail, tip and senior hang under body and follow its pose, while the four legs are root
     * children whose offsets do not follow body.
     */
    private final ModelPart root, body, head, tail, tip, lf, rf, lb, rb;
    private final ModelPart senior;

    /**
     * The tree passed in must hold every id looked up here, as layer() produces it; senior sits
     * under head and tip under tail, so each takes on its parent's rotation.
     */
    public CompanionModel(ModelPart root) {
        this.root = root;
        body = root.m_171324_("body");
        head = body.m_171324_("head");
        tail = body.m_171324_("tail");
        tip = tail.m_171324_("tip");
        senior = head.m_171324_("senior");
        lf = root.m_171324_("lf");
        rf = root.m_171324_("rf");
        lb = root.m_171324_("lb");
        rb = root.m_171324_("rb");
    }

    public ModelPart body() {
        return body;
    }

    /**
     * Fetches armor, collar, pack or any other body child by id; layer() adds all three gear parts
     * to every model.
     */
    public ModelPart gear(String id) {
        return body.m_171324_(id);
    }

    public ModelPart m_142109_() {
        return root;
    }

    /**
     * One cube at texture offset (u, v), with corner (x, y, z) and size (w, h, d) in model units.
     */
    private static CubeListBuilder box(int u, int v, float x, float y, float z, float w, float h, float d) {
        return CubeListBuilder.m_171558_().m_171514_(u, v).m_171481_(x, y, z, w, h, d);
    }

    /**
     * Reads a feature only when the tag passes m_128441_ for that id, so a partly filled tag keeps
     * the breed default for each feature it lacks.
     */
    private static float feature(CompoundTag dna, String id, float fallback) {
        return dna.m_128441_(id) ? Phenotypes.value(dna, id) : fallback;
    }

    /**
     * Delegates with a new, unfilled CompoundTag, so the result depends only on the breed.
     */
    public static LayerDefinition layer(Breed b) {
        return layer(b, new CompoundTag());
    }

    public static LayerDefinition layer(Breed b, CompoundTag dna) {
        MeshDefinition m = new MeshDefinition();
        PartDefinition r = m.m_171576_();
        // c covers every breed that b.cat() accepts, while g, o and f each single out one breed
        // for the horn, web and tail defaults.
        boolean c = b.cat(), g = b == Breed.GOAT, o = b == Breed.OTTER, f = b == Breed.FOX;
        float horns = feature(dna, "Horn", g ? 5 : 0);
        float beard = feature(dna, "Beard", g ? 1 : 0);
        float hooves = feature(dna, "Hoof", g ? 1 : 0);
        float web = feature(dna, "Web", o ? 1 : 0);
        float whisk = feature(dna, "Whisker", c ? 1 : 0);
        float neck = feature(dna, "Neck", 0);
        float[] d = Phenotypes.dimensions(b);
        // Explicit DNA overrides the breed's default body shape
        if (!dna.m_128456_())
            for (int i = 0; i < 6; i++) d[i] = Phenotypes.value(dna, Phenotypes.SHAPE[i]);
        // These six values are unpacked in the order of Phenotypes.SHAPE, and every size below is
        // derived from them.
        float w = d[0], h = d[1], dep = d[2], leg = d[3], hw = d[4], mz = d[5];
        // Places the body so its lower face meets the top of the legs at 24 - leg. With leg 6 and
        // h 8, bodyY is 14, the body spans 10 to 18 and the legs span 18 to 24.
        float bodyY = 24 - leg - h / 2;
        PartDefinition body = r.m_171599_("body", box(0, 0, -w / 2, -h / 2, -dep / 2, w, h, dep), PartPose.m_171419_(0, bodyY, 0));
        body.m_171599_("chest", box(64, 48, -w * .42f, -h * .4f, -2, w * .84f, h * .85f, 4), PartPose.m_171419_(0, .4f, -dep / 2 + 1));
        // Raising the head by neck and making the neck box neck + 2 tall keeps the two joined;
        // with neck 0 the neck box is 2 units tall.
        PartDefinition head = body.m_171599_("head", box(64, 0, -hw / 2, -hw * .6f, -hw * .7f, hw, hw * .85f, hw * .9f), PartPose.m_171419_(0, -h * .4f - neck, -dep / 2 - .2f));
        body.m_171599_("neck", box(64, 48, -hw * .35f, -neck, -2, hw * .7f, neck + 2, 4), PartPose.m_171419_(0, -h * .4f, -dep / 2));
        head.m_171599_("muzzle", box(64, 32, -hw * .32f, -.2f, -hw * .7f - mz, hw * .64f, c ? 1.8f : 2.4f, mz + .5f), PartPose.f_171404_);
        head.m_171599_("jaw", box(64, 48, -hw * .27f, 1.4f, -hw * .7f - mz + .3f, hw * .54f, .8f, mz), PartPose.f_171404_);
        head.m_171599_("nose", box(112, 112, -.7f, 0, -hw * .7f - mz - .25f, 1.4f, .8f, .5f), PartPose.f_171404_);
        head.m_171599_("eyes", CubeListBuilder.m_171558_().m_171514_(112, 104)
                .m_171481_(-hw * .38f, -hw * .25f, -hw * .7f - .1f, .9f, .9f, .25f)
                .m_171481_(hw * .38f - .9f, -hw * .25f, -hw * .7f - .1f, .9f, .9f, .25f)
                .m_171514_(112, 112)
                .m_171481_(-hw * .38f + .3f, -hw * .25f, -hw * .7f - .2f, .4f, .8f, .2f)
                .m_171481_(hw * .38f - .6f, -hw * .25f, -hw * .7f - .2f, .4f, .8f, .2f), PartPose.f_171404_);
        // Ear shape comes from the breed when dna.m_128456_() holds, and otherwise from EarType,
        // where 0.5 and above means pointed.
        boolean pointed = dna.m_128456_() ? Phenotypes.pointed(b) : Phenotypes.value(dna, "EarType") >= .5f;
        for (int side : new int[]{-1, 1}) {
            // In the same breed case, lengths are 2.5 for cats, 3.5 for other pointed ears, 5 for
            // beagle and dachshund, and 3 otherwise.
            float len = dna.m_128456_() ? (c ? 2.5f : pointed ? 3.5f : (b == Breed.BEAGLE || b == Breed.DACHSHUND ? 5f : 3f)) : Phenotypes.value(dna, "EarLength");
            // The ids come out as ear-1 and ear1, the names m_6973_ looks up. Pointed ears grow up
            // from the pivot and floppy ones grow down. EarFold defaults to 1 only for floppy
            // ears, which gives them a 0.18 tilt.
            PartDefinition ear = head.m_171599_("ear" + side, box(96, 0, -1, pointed ? -len : 0, -.8f, 2, len, 1.6f),
                    PartPose.m_171423_(side * hw * .4f, -hw * .5f, -.7f, .18f * feature(dna, "EarFold", pointed ? 0 : 1), 0, side * (pointed ? .15f : -.13f)));
            ear.m_171599_("inner", box(112, 80, -.55f, pointed ? -len + .65f : .5f, -.91f, 1.1f, Math.max(.7f, len - 1.2f), .22f), PartPose.f_171404_);
            if (b == Breed.MAINE_COON) ear.m_171599_("lynx_tuft", box(96, 0, -.2f, -len - 1.8f, -.3f, .4f, 1.8f, .6f), PartPose.f_171404_);
            if (pointed) ear.m_171599_("tip", box(96, 0, -.6f, -len - 1, -.5f, 1.2f, 1, 1), PartPose.f_171404_);
            // Horns, and the hooks added later, appear only above 0.1, so goats get 5-unit horns
            // by default and other breeds get none unless DNA sets Horn.
            if (horns > .1f) {
                head.m_171599_("horn" + side, box(96, 32, -.6f, -horns, -.6f, 1.2f, horns, 1.2f),
                        PartPose.m_171423_(side * 1.6f, -3, 1, -.4f, 0, side * .14f));
            }
            // Three whiskers per side fan out by (whisker - 1) * 0.12, that is -0.12, 0 and 0.12
            // times side. Left boxes start at -2.2, so both sets extend away from the face.
            if (whisk > .1f) for (int whisker = 0; whisker < 3; whisker++)
                head.m_171599_("whisker" + side + "_" + whisker, box(112, 88, side < 0 ? -2.2f : 0, 0, 0, 2.2f, 0.12f, .12f),
                        PartPose.m_171423_(side * hw * .43f, .5f + whisker * .25f, -hw * .7f - .35f, 0, side * .15f, side * (whisker - 1) * .12f));
            if (whisk > .1f) head.m_171599_("cheek" + side, box(64, 32, side < 0 ? -2f : 0, 0, -.4f, 2, 1, 1),
                    PartPose.m_171423_(side * hw * .37f, .2f, -hw * .7f, 0, side * .12f, side * .1f));
        }
        head.m_171599_("eyelids", CubeListBuilder.m_171558_().m_171514_(64, 0)
                .m_171481_(-hw * .38f - .05f, -hw * .25f, -hw * .7f - .35f, 1, .95f, .22f)
                .m_171481_(hw * .38f - .95f, -hw * .25f, -hw * .7f - .35f, 1, .95f, .22f), PartPose.f_171404_);
        head.m_171599_("brows", CubeListBuilder.m_171558_().m_171514_(64, 48)
                .m_171481_(-hw * .38f - .15f, -hw * .25f - .35f, -hw * .7f - .35f, 1.15f, .35f, .3f)
                .m_171481_(hw * .38f - 1, -hw * .25f - .35f, -hw * .7f - .35f, 1.15f, .35f, .3f), PartPose.f_171404_);
        // This must come after jaw is added above, since m_171597_ fetches an existing child; the
        // tongue then follows the jaw's rotation.
        head.m_171597_("jaw").m_171599_("tongue", box(112, 80, -.45f, 1.25f, -hw * .7f - mz, .9f, .18f, 1.3f), PartPose.f_171404_);
        head.m_171599_("eye_glints", CubeListBuilder.m_171558_().m_171514_(112, 88)
                .m_171481_(-hw * .38f + .1f, -hw * .25f + .1f, -hw * .7f - .23f, .22f, .22f, .12f)
                .m_171481_(hw * .38f - .8f, -hw * .25f + .1f, -hw * .7f - .23f, .22f, .22f, .12f), PartPose.f_171404_);
        // Uses the same threshold as the horn step in the ear loop, so each horn-1 and horn1
        // lookup here finds a part made there.
        if (horns > .1f) {
            for (int s : new int[]{-1, 1}) {
                head.m_171597_("horn" + s).m_171599_("hook", box(96, 32, -.5f, -2, -.5f, 1, 2, 1), PartPose.m_171423_(0, -horns + .3f, 0, -.4f, 0, s * .18f));
            }
        }
        // With DNA in use, Fur of 0.35 or more means fluffy; otherwise the breed rule decides.
        boolean fluffy = dna.m_128456_() ? Phenotypes.fluffy(b) : Phenotypes.value(dna, "Fur") >= .35f;
        if (fluffy) {
            for (int s : new int[]{-1, 1}) {
                body.m_171599_("ruff" + s, box(0, 64, -1.3f, -2, -2, 2.6f, 5, 4), PartPose.m_171423_(s * w * .45f, -.1f, -dep * .34f, 0, 0, s * .15f));
                head.m_171599_("tuft" + s, box(64, 48, -1, -1, -1, 2, 3, 2), PartPose.m_171423_(s * hw * .43f, .8f, -1, 0, 0, s * .35f));
            }
        }
        if (beard > .1f) head.m_171599_("beard", box(64, 48, -1, 1, -hw * .7f, 2, 4 * beard, 2), PartPose.f_171404_);
        head.m_171599_("senior", box(96, 64, -hw * .25f, 1.8f, -hw * .7f - mz + .2f, hw * .5f, .5f, mz), PartPose.f_171404_);
        // Default widths are 3 for fox, maine coon, persian and otter, 1.5 for other cats, and 2
        // otherwise. Default lengths are 5 for cats, fox and otter, 2 for corgi, and 4 otherwise.
        float tw = f || b == Breed.MAINE_COON || b == Breed.PERSIAN ? 3 : (c ? 1.5f : (o ? 3 : 2));
        float tl = c ? 5 : (f || o ? 5 : (b == Breed.CORGI ? 2 : 4));
        if (!dna.m_128456_()) {
            tw = Phenotypes.value(dna, "TailWidth");
            tl = Phenotypes.value(dna, "TailLength");
        }
        // The tail starts at the body's rear face and the tip is offset tl along it, so the tip
        // hangs off the tail's end and bends from there.
        PartDefinition tail = body.m_171599_("tail", box(32, 40, -tw / 2, -tw / 2, 0, tw, tw, tl),
                PartPose.m_171423_(0, -h * .3f, dep / 2, c ? -.6f : -.4f, 0, 0));
        // Cats always get a -0.6 tip bend. For other breeds the bend is -0.9 times TailCurl, whose
        // default is 1 only for husky, so other breeds keep a straight tip.
        tail.m_171599_("tip", box(32, 64, -tw * .4f, -tw * .4f, 0, tw * .8f, tw * .8f, tl),
                PartPose.m_171423_(0, 0, tl, c ? -.6f : -.9f * feature(dna, "TailCurl", b == Breed.HUSKY ? 1 : 0), 0, 0));
        // Legs are root children, so the offsets below are absolute and must be kept in step with
        // bodyY and with the body's width and depth.
        for (String p : new String[]{"lf", "rf", "lb", "rb"}) {
            boolean left = p.startsWith("l"), front = p.endsWith("f");
            float pw = feature(dna, "PawWidth", c ? 1.5f : (b == Breed.PIT_BULL || b == Breed.ROTTWEILER ? 2.6f : 2));
            // Left legs sit at w/2 - pw/2 and right legs mirror them, keeping each leg's outer
            // face flush with the body side. Front legs are centred 2 units in from the front face
            // and back legs 2 units in from the rear.
            PartDefinition limb = r.m_171599_(p, box(0, 40, -pw / 2, 0, -pw / 2, pw, leg, pw),
                    PartPose.m_171419_(left ? w / 2 - pw / 2 : pw / 2 - w / 2, 24 - leg, front ? -dep / 2 + 2 : dep / 2 - 2));
            limb.m_171599_("haunch", box(0, 40, -pw * .6f, -.6f, -pw * .6f, pw * 1.2f, Math.max(1.5f, leg * .42f), pw * 1.2f), PartPose.f_171404_);
            if (web > .1f) limb.m_171599_("webbed_foot", box(64, 48, -pw * .7f, leg - .6f, -pw, pw * 1.4f, .6f, pw * 1.8f), PartPose.f_171404_);
            if (hooves > .1f) for (int side : new int[]{-1, 1}) {
                limb.m_171599_("hoof" + side, box(112, 112, side < 0 ? -pw * .6f : .12f, leg - 1.1f, -pw * .9f, pw * .48f, 1.2f, pw * 1.7f),
                        PartPose.f_171404_);
            }
            limb.m_171599_("paw", box(64, 48, -pw * .55f, leg - 1, -pw * .75f, pw * 1.1f, 1, pw * 1.5f), PartPose.f_171404_);
        }
        body.m_171599_("armor", CubeListBuilder.m_171558_().m_171514_(0, 0)
                .m_171481_(-w / 2 - .35f, -h / 2 - .2f, -dep / 2 + 1, w + .7f, 1.1f, dep - 2)
                .m_171481_(-w / 2 - .45f, -h / 2, -dep * .32f, 1.1f, h * .9f, dep * .42f)
                .m_171481_(w / 2 - .65f, -h / 2, -dep * .32f, 1.1f, h * .9f, dep * .42f), PartPose.f_171404_);
        body.m_171599_("collar", CubeListBuilder.m_171558_().m_171514_(0, 0)
                .m_171481_(-w * .42f - .25f, -h * .48f, -dep / 2 - .65f, w * .84f + .5f, .8f, 1.6f)
                .m_171481_(-w * .42f - .25f, -h * .48f, -dep / 2 - .65f, .7f, h * .8f, 1.6f)
                .m_171481_(w * .42f - .45f, -h * .48f, -dep / 2 - .65f, .7f, h * .8f, 1.6f)
                .m_171481_(-w * .42f, -h * .48f + h * .8f, -dep / 2 - .65f, w * .84f, .65f, 1.6f), PartPose.f_171404_);
        body.m_171599_("pack", CubeListBuilder.m_171558_().m_171514_(0, 0)
                .m_171481_(-w / 2 - 1.5f, -h * .25f, -1, 2, h * .65f, dep * .42f)
                .m_171481_(w / 2 - .5f, -h * .25f, -1, 2, h * .65f, dep * .42f)
                .m_171481_(-w / 2, -h / 2 - .55f, -.5f, w, .7f, 1), PartPose.f_171404_);
        // The texture sheet is 128 by 128, and every texture offset above lies inside it.
        return LayerDefinition.m_171565_(m, 128, 128);
    }

    @Override
    public void m_6973_(CompanionEntity e, float move, float speed, float age, float yaw, float pitch) {
        // This runs on all parts before anything else, so the += steps below build on what this
        // pass leaves rather than on the previous call.
        root.m_171331_().forEach(ModelPart::m_233569_);
        // The three gear parts are set to false on every call, so any other value must be set
        // after this method runs.
        gear("armor").f_104207_ = false;
        gear("collar").f_104207_ = false;
        gear("pack").f_104207_ = false;
        senior.f_104207_ = e.lifeStage() == 3;
        // Stages 0 and 1 enlarge the head by 12% on all three axes; only stage 3 sets senior's
        // f_104207_ true.
        float babyScale = e.lifeStage() < 2 ? 1.12f : 1;
        head.f_233553_ = head.f_233554_ = head.f_233555_ = babyScale;
        // Multiplying by pi/180 turns degrees into radians.
        head.f_104204_ = yaw * 0.017453292f;
        head.f_104203_ = pitch * 0.017453292f;
        tail.f_104204_ = Mth.m_14031_(age * (e.breed.cat() ? .07f : .16f)) * .22f;
        tip.f_104204_ = Mth.m_14031_(age * .09f + .6f) * .15f;
        // Diagonal legs share a phase: lf moves with rb, and rf with lb in reverse. With speed 0,
        // amp is 0 and every leg pitch is 0.
        float amp = Mth.m_14089_(move * .6662f) * 1.1f * speed;
        lf.f_104203_ = rb.f_104203_ = amp;
        rf.f_104203_ = lb.f_104203_ = -amp;
        String emotion = e.emotion();
        // Each entity blinks for a few ticks of every 97, offset by its id
        boolean blink = ((int) age + Math.floorMod(e.m_19879_() * 37, 97)) % 97 < 4;
        // For id 5 the offset is 185 mod 97 = 88, so ages 9 to 12 give sums 97 to 100, remainders
        // 0 to 3, and a blink. floorMod keeps the offset in 0..96 even when id * 37 is negative.
        // e.emotion() must not be null, because equals is first called on it here.
        head.m_171324_("eyelids").f_104207_ = blink || emotion.equals("tired");
        head.m_171324_("eye_glints").f_104207_ = !blink && !emotion.equals("tired");
        head.m_171324_("jaw").m_171324_("tongue").f_104207_ = emotion.equals("happy") || emotion.equals("play");
        // Ear roll is added to the rest angle set in layer(). Alert moves each ear by -0.2 * side
        // and tired by 0.3 * side, while happy or play adds a wobble whose phase differs per side.
        for (int s : new int[]{-1, 1}) {
            ModelPart ear = head.m_171324_("ear" + s);
            ear.f_104205_ += s * (emotion.equals("alert") ? -.2f : (emotion.equals("tired") ? .3f : 0f));
            if (emotion.equals("happy") || emotion.equals("play")) ear.f_104203_ += Mth.m_14031_(age * .32f + s) * .12f;
        }
        if (emotion.equals("happy") || emotion.equals("play"))
            head.m_171324_("jaw").f_104203_ = .1f + Mth.m_14031_(age * .4f) * .025f;
        if (emotion.equals("alert")) {
            head.m_171324_("brows").f_104203_ = .12f;
            tail.f_104203_ = -.65f;
        }
        if (emotion.equals("tired")) {
            head.f_104203_ += .3f;
            tail.f_104203_ = .2f;
        }
        // This replaces the earlier tail and tip swing with a faster, wider one and sets the
        // head's f_104205_ outright.
        if (emotion.equals("happy") || emotion.equals("play")) {
            tail.f_104204_ = Mth.m_14031_(age * .65f) * .65f;
            tip.f_104204_ = Mth.m_14031_(age * .65f + .7f) * .35f;
            head.f_104205_ = Mth.m_14031_(age * .1f) * .08f;
            // Math.abs makes this only ever subtract from body f_104201_, by at most 0.35.
            if (!e.m_21827_() && speed < .1f) body.f_104201_ -= Math.abs(Mth.m_14031_(age * .22f)) * .35f;
        }
        // This runs after the gait, so it replaces both front-leg angles with -0.35 and adds to
        // the head pitch already set.
        if (!e.m_21827_() && speed < .2f && emotion.equals("play")) {
            body.f_104203_ = .18f;
            head.f_104203_ += .2f;
            lf.f_104203_ = rf.f_104203_ = -.35f;
        }
        if (emotion.equals("shake")) {
            body.f_104205_ = Mth.m_14031_(age * .65f) * .12f;
            head.f_104205_ = -body.f_104205_ * 1.4f;
            tail.f_104204_ = Mth.m_14031_(age * .65f) * .5f;
        }
        if (emotion.equals("curious")) {
            // Switches between +0.25 and -0.25 by the sign of the Mth value, so the head roll
            // jumps rather than glides.
            head.f_104205_ = Mth.m_14031_(age * .08f) > 0 ? .25f : -.25f;
            head.m_171324_("brows").f_104201_ -= .18f;
        }
        if (emotion.equals("stubborn")) head.f_104204_ += Mth.m_14031_(age * .3f) * .32f;
        if (emotion.equals("sniff")) {
            head.f_104203_ += .55f;
            head.f_104201_ += Mth.m_14031_(age * .4f) * .15f;
        }
        // Sets the head pitch outright, discarding the look pitch and any earlier additions.
        if (emotion.equals("point")) {
            tail.f_104203_ = 0;
            lf.f_104203_ = -.5f;
            head.f_104203_ = .25f;
        }
        if (emotion.equals("gentle")) {
            head.f_104205_ = .15f;
            tail.f_104204_ = Mth.m_14031_(age * .1f) * .12f;
        }
        if (emotion.equals("attack")) {
            head.f_104203_ += Mth.m_14031_(age * .5f) * .3f;
            body.f_104203_ = .08f;
        }
        // Checked last, so this branch overwrites the leg angles from the gait and from any
        // emotion. Only the lie command gets its own pose; every other command gets the sit pose.
        if (e.m_21827_()) {
            if (e.command().equals("lie")) {
                body.f_104201_ += e.breed.cat() ? 2 : 3;
                lf.f_104203_ = rf.f_104203_ = -1.35f;
                lb.f_104203_ = rb.f_104203_ = 1.35f;
                tail.f_104203_ = .1f;
            } else {
                body.f_104203_ = -.38f;
                body.f_104201_ += 1.6f;
                head.f_104203_ += .38f;
                lb.f_104203_ = rb.f_104203_ = -1.1f;
            }
        } else if (e.m_20069_()) {
            // When m_20069_ holds, a paddle driven by age replaces the move-based gait. The small
            // bob below runs only when neither m_21827_ nor m_20069_ holds and speed is under
            // 0.03.
            body.f_104201_ += Mth.m_14031_(age * .12f) * .3f;
            lf.f_104203_ = rb.f_104203_ = Mth.m_14031_(age * .3f) * .5f;
            rf.f_104203_ = lb.f_104203_ = -lf.f_104203_;
        } else if (speed < .03f) body.f_104201_ += Mth.m_14031_(age * .065f) * .08f;
    }
}
